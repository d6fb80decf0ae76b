/*
 * Maps an integer kind to an emulator: 0 to 4 pick specific ones, and any other value falls to the
 * last branch of every switch. Each method switches on the kind on its own to give ROM file
 * extensions, a display name and a package name. Ordering compares the display name, then the
 * package name, ignoring case, while equality and hashing use only the package name. So instances
 * with different kinds but the same package, such as 5 and 9, are equal.
 */
package app.emulator;

import android.net.Uri;

import java.util.Objects;

public final class EmulatorType implements Comparable {
   public final int kind;

   public EmulatorType(int kind) {
      this.kind = kind;
   }

   public final boolean isSupportedRom(Uri uri) {
      boolean supported;
      switch (this.kind) {
         case 0:
            // Lowercasing makes the check case-insensitive, so a URI ending in Game.NSP matches;
            // only the end of the whole URI string is tested, so anything after the extension,
            // such as a query, makes it fail.
            String switchPath = uri.toString().toLowerCase();
            supported = switchPath.endsWith(".nsp") || switchPath.endsWith(".xci") || switchPath.endsWith(".nsz") || switchPath.endsWith(".xcz") || switchPath.endsWith(".nro") || switchPath.endsWith(".nso");
            break;
         case 1:
            String gbaPath = uri.toString().toLowerCase();
            // Kinds 1, 2 and 3 all accept .zip, so one zip URI counts as supported by each of
            // them.
            supported = gbaPath.endsWith(".gba") || gbaPath.endsWith(".zip");
            break;
         case 2:
            String gbcPath = uri.toString().toLowerCase();
            supported = gbcPath.endsWith(".gb") || gbcPath.endsWith(".gbc") || gbcPath.endsWith(".zip");
            break;
         case 3:
            String nesPath = uri.toString().toLowerCase();
            supported = nesPath.endsWith(".nes") || nesPath.endsWith(".unf") || nesPath.endsWith(".fds") || nesPath.endsWith(".zip");
            break;
         case 4:
            String pspPath = uri.toString().toLowerCase();
            supported = pspPath.endsWith(".iso") || pspPath.endsWith(".cso") || pspPath.endsWith(".chd") || pspPath.endsWith(".pbp") || pspPath.endsWith(".dax") || pspPath.endsWith(".elf") || pspPath.endsWith(".prx");
            break;
         default:
            String snesPath = uri.toString().toLowerCase();
            supported = snesPath.endsWith(".sfc") || snesPath.endsWith(".smc") || snesPath.endsWith(".snes") || snesPath.endsWith(".swc");
      }

      return supported;
   }

   public final String getEmulatorName() {
      String name;
      switch (this.kind) {
         case 0:
            name = "Eden";
            break;
         case 1:
            name = "GBA.emu";
            break;
         case 2:
            name = "GBC.emu";
            break;
         case 3:
            name = "NES.emu";
            break;
         case 4:
            name = "PPSSPP";
            break;
         default:
            name = "Snes9x EX+";
      }

      return name;
   }

   public final String getPackageName() {
      String packageName;
      switch (this.kind) {
         case 0:
            packageName = "dev.eden.eden_emulator";
            break;
         case 1:
            packageName = "com.explusalpha.GbaEmu";
            break;
         case 2:
            packageName = "com.explusalpha.GbcEmu";
            break;
         case 3:
            packageName = "com.explusalpha.NesEmu";
            break;
         case 4:
            packageName = "org.ppsspp.ppsspp";
            break;
         default:
            packageName = "com.explusalpha.Snes9xPlus";
      }

      return packageName;
   }

   @Override
   public final int compareTo(Object o) {
      // The cast throws ClassCastException for any argument that is not an EmulatorType. Names
      // decide first and packages only break ties: GBA.emu sorts before GBC.emu because a comes
      // before c.
      EmulatorType other = (EmulatorType)o;
      int result = this.getEmulatorName().compareToIgnoreCase(other.getEmulatorName());
      if (result == 0) {
         result = this.getPackageName().compareToIgnoreCase(other.getPackageName());
      }

      return result;
   }

   @Override
   public final boolean equals(Object o) {
      boolean equal = true;
      if (this != o) {
         if (o != null && this.getClass() == o.getClass()) {
            // Only the package name is compared, which keeps equals consistent with hashCode
            // below.
            if (!this.getPackageName().equals(((EmulatorType)o).getPackageName())) {
               return false;
            }
         } else {
            equal = false;
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      return Objects.hash(this.getPackageName());
   }
}
