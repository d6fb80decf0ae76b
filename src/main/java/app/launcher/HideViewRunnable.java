/*
 * A Runnable that sets the given view group to GONE, so it is hidden and takes no layout space.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import com.dranevo.games.LauncherActivity;

/**
 * A Runnable task for hiding a view
 */
public final class HideViewRunnable implements Runnable {

    public final ViewGroup view;
    public final int mode;

    public HideViewRunnable(LauncherActivity activity, ViewGroup view) {
        this.mode = 0;
        this.view = view;
    }

    public HideViewRunnable(ViewGroup view) {
        this.mode = 1;
        this.view = view;
    }

    @Override
    public final void run() {
        // Both modes hide the view the same way; the mode only records which constructor built the
        // task.
        switch (mode) {
            case 0: {
                view.setVisibility(View.GONE);
                break;
            }
            default: {
                view.setVisibility(View.GONE);
                break;
            }
        }
    }
}
