/*
 * One-shot layout listener. On the cover container's next global layout it unregisters itself and
 * then runs the cover update task, so the task runs once the container has been laid out.
 */
package app.launcher;

import android.view.ViewTreeObserver;

import com.dranevo.games.LauncherActivity;

public final class LayoutRunner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LauncherActivity activity;
    public final CoverUpdateRunnable task;

    public LayoutRunner(LauncherActivity activity, CoverUpdateRunnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first stops later layout passes from running the task again.
        this.activity.coverContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Layout callbacks arrive on the UI thread, so runOnUiThread runs the task at once instead
        // of queuing it.
        this.activity.runOnUiThread(this.task);
    }
}
