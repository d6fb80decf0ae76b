/*
 * Runs a task at the window's next draw. viewCreated attaches this as the decor view's draw
 * listener. execute stores the task and forces a draw. onDraw runs it, and once the activity's
 * reporter shows fully drawn, or the watch window ends with nothing pending, it posts run() to
 * detach the listener.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class ReportFullyDrawnExecutor implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
   public final FullyDrawnActivity activity;
   public Runnable runnable;
   public final long endWatchTimeMillis;
   public boolean onDrawScheduled;

   public ReportFullyDrawnExecutor(FullyDrawnActivity activity) {
      this.activity = activity;
      // The watch window ends 10 seconds of uptime after construction.
      this.endWatchTimeMillis = SystemClock.uptimeMillis() + 10000L;
      this.onDrawScheduled = false;
   }

   public final void viewCreated(View view) {
      // Attaches the draw listener at most once while onDrawScheduled is set.
      if (!this.onDrawScheduled) {
         this.onDrawScheduled = true;
         view.getViewTreeObserver().addOnDrawListener(this);
      }
   }

   @Override
   public final void execute(Runnable runnable) {
      this.runnable = runnable;
      View decorView = this.activity.getWindow().getDecorView();
      if (!this.onDrawScheduled) {
         // With no draw listener attached, the task goes to the decor view's next animation frame
         // instead.
         decorView.postOnAnimation(new TaskRunnable(1, this));
      } else if (Looper.myLooper() == Looper.getMainLooper()) {
         // invalidate() is only allowed on the main thread; other threads need postInvalidate().
         decorView.invalidate();
      } else {
         decorView.postInvalidate();
      }

   }

   @Override
   public final void onDraw() {
      Runnable runnable = this.runnable;
      if (runnable != null) {
         runnable.run();
         // Clearing it makes each stored task run on one draw only.
         this.runnable = null;
         FullyDrawnReporter reporter = this.activity.fullyDrawnReporter;
         boolean reported;
         synchronized(reporter.lock) {
            reported = reporter.reportedFullyDrawn;
         }

         if (reported) {
            this.onDrawScheduled = false;
            // The listener is removed in a posted run() because Android forbids removing an
            // OnDrawListener during onDraw.
            this.activity.getWindow().getDecorView().post(this);
         }
      } else if (SystemClock.uptimeMillis() > this.endWatchTimeMillis) {
         this.onDrawScheduled = false;
         this.activity.getWindow().getDecorView().post(this);
      }

   }

   @Override
   public final void run() {
      this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
   }
}
