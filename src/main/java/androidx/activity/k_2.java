package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.measurement.j4_2;

import java.util.concurrent.Executor;

public final class k_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
   public final l_2 n;
   public Runnable l;
   public final long k;
   public boolean m;

   public k_2(l_2 activity) {
      this.n = activity;
      // The deadline is 10 s after construction. Once it passes, the draw listener removes itself
      // even with no work pending.
      this.k = SystemClock.uptimeMillis() + 10000L;
      this.m = false;
   }

   public final void a(View view) {
      // Attaches the draw listener at most once while m is set.
      if (!this.m) {
         this.m = true;
         view.getViewTreeObserver().addOnDrawListener(this);
      }
   }

   @Override
   public final void execute(Runnable runnable) {
      // Only the latest runnable is kept, so an earlier one that has not run yet is replaced.
      this.l = runnable;
      View decorView = this.n.getWindow().getDecorView();
      if (!this.m) {
         decorView.postOnAnimation(new b_2(1, this));
      } else if (Looper.myLooper() == Looper.getMainLooper()) {
         decorView.invalidate();
      } else {
         decorView.postInvalidate();
      }

   }

   @Override
   public final void onDraw() {
      Runnable runnable = this.l;
      if (runnable != null) {
         runnable.run();
         this.l = null;
         j4_2 reporter = this.n.s;
         boolean reported;
         synchronized(reporter.b) {
            reported = reporter.a;
         }

         if (reported) {
            this.m = false;
            // Removal is posted rather than done here because a draw listener may not be removed
            // while draw listeners are being dispatched.
            this.n.getWindow().getDecorView().post(this);
         }
      } else if (SystemClock.uptimeMillis() > this.k) {
         this.m = false;
         this.n.getWindow().getDecorView().post(this);
      }

   }

   @Override
   public final void run() {
      this.n.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
   }
}
