package app.emulator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import app.launcher.CompositeIcon;
import app.launcher.LaunchableApp;

import java.util.List;
import java.util.Objects;

/**
 * A game ROM file played with an installed emulator. It has no package or activity of its own
 * (both stay null, so it is saved and restored by ROM URI and emulator package); the ROM URI and
 * the emulator identify it, so one file under two emulators gives two entries. The label is the
 * ROM's file name, the icon the emulator's.
 */
public final class EmulatedApp extends LaunchableApp {
    public Uri romUri;
    public EmulatorType emulator;

    public EmulatedApp(Uri romUri, EmulatorType emulator, String label) {
        this.romUri = romUri;
        this.emulator = emulator;
        this.label = label;
    }

    /**
     * Takes over every field of a restored entry that turns out to be an emulated game.
     */
    public EmulatedApp(LaunchableApp app) {
        super(0);
        packageName = app.packageName;
        activityName = app.activityName;
        version = app.version;
        label = app.label;
        icon = app.icon;
        firstInstallTime = app.firstInstallTime;
        lastUpdateTime = app.lastUpdateTime;
        isGame = app.isGame;
        animateIcon = app.animateIcon;
        firstLaunchTime = app.firstLaunchTime;
        lastLaunchTime = app.lastLaunchTime;
        launchCount = app.launchCount;
        usageTime = app.usageTime;
        customIconUri = app.customIconUri;
        customIconBitmap = app.customIconBitmap;
        customImageUri = app.customImageUri;
        customImageBitmap = app.customImageBitmap;
        customLabel = app.customLabel;
        collections = app.collections;
        defaultCollectionRemoved = app.defaultCollectionRemoved;
    }

    /**
     * The file name of the ROM as its document provider names it, else the last segment of the
     * URI path (after any '/' or ':'); null when there is neither.
     */
    public static String resolveRomFile(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        } catch (Exception e) {
            Log.w("EmulatedApp", "Unable to query the file name of ROM " + uri, e);
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
            if (name != null)
                name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf(':')) + 1);
        }
        return name;
    }

    /**
     * The label shown for a ROM file: its name without the extension, e.g. "Star Quest (USA).sfc"
     * gives "Star Quest (USA)".
     */
    public static String displayName(String fileName) {
        if (fileName == null)
            return null;
        final int dot = fileName.lastIndexOf('.');
        return (dot > 0 ? fileName.substring(0, dot) : fileName).trim();
    }

    /**
     * Gives the entry its ROM name as label when it has none, and the emulator's icon when it has
     * no icon yet (the emulator must be installed for that).
     */
    public final void loadLabel(Context context) {
        if (TextUtils.isEmpty(label) && romUri != null)
            label = displayName(resolveRomFile(context, romUri));
        if (icon == null && emulator != null) {
            final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(emulator.getPackageName()), 0);
            if (!activities.isEmpty()) {
                icon = new CompositeIcon(context, activities.get(0).activityInfo);
                icon.loadIcon();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EmulatedApp that = (EmulatedApp) o;

        return Objects.equals(romUri, that.romUri) && Objects.equals(emulator, that.emulator);
    }

    @Override
    public int hashCode() {
        return Objects.hash(romUri, emulator);
    }
}
