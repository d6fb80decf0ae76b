/*
 * Delivers deferred results by kind. Kind 0 routes a result for a request code to its callback or
 * stores it, kind 1 reports a SendIntentException as an Intent with result code 0, and kind 2
 * applies a typeface and style to a TextView.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.widget.TextView;

public final class g_2 implements Runnable {
   public final int k;
   public final Object m;
   public final int l;
   public final Object n;

   public g_2(h_2 registry, int requestCode, Object result, int kind) {
      this.k = kind;
      this.m = registry;
      this.l = requestCode;
      this.n = result;
   }

   public g_2(TextView view, Typeface typeface, int style) {
      this.k = 2;
      this.n = view;
      this.m = typeface;
      this.l = style;
   }

   @Override
   public final void run() {
      switch(this.k) {
         case 0:
            androidx.activity.result.g_2 registry = (h_2)this.m;
            Object value = ((c.a_2)this.n).l;
            String key = (String)registry.b.get(this.l);
            // Unknown request codes are dropped; a registered callback gets the value only if
            // removing its key from e succeeds, so each key delivers at most once until it is
            // added again.
            if (key != null) {
               androidx.activity.result.e_2 entry = (androidx.activity.result.e_2)registry.f.get(key);
               if (entry != null) {
                  androidx.activity.result.c_2 callback = entry.a;
                  if (registry.e.remove(key)) {
                     callback.a(value);
                  }
               } else {
                  // With no registered entry, the value is stored in g under the key, and the key
                  // is removed from h.
                  registry.h.remove(key);
                  registry.g.put(key, value);
               }
            }
            break;
         case 1:
            androidx.activity.result.g_2 senderRegistry = (h_2)this.m;
            Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)this.n);
            senderRegistry.a(this.l, 0, intent);
            break;
         default:
            ((TextView)this.n).setTypeface((Typeface)this.m, this.l);
      }

   }
}
