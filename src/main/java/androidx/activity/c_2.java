/*
 * Runs one of two actions picked by the kind given at construction: kind 0 calls reportFullyDrawn
 * on the target and returns null, and every other kind returns a new random UUID string.
 */
package androidx.activity;

import java.util.UUID;

import u4.g1_2;

public final class c_2 implements n5.a_2 {
   public final Object l;
   public final int k;

   public c_2(int kind, Object target) {
      this.k = kind;
      this.l = target;
   }

   @Override
   public final Object a() {
      switch(this.k) {
         case 0:
            ((l_2)this.l).reportFullyDrawn();
            return null;
         default:
            g1_2 generator = (g1_2)this.l;
            // Dereferences the target, so a null target throws NullPointerException here.
            generator.getClass();
            UUID uuid = UUID.randomUUID();
            o5.h_2.d(uuid, "randomUUID(...)");
            String id = uuid.toString();
            o5.h_2.d(id, "toString(...)");
            return id;
      }
   }
}
