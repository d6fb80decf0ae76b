/*
 * Runnable that makes the selectedView of the given AppViewHolder visible when it runs.
 */
package app.launcher;

import android.view.View;

public final class VisibilityTask implements Runnable {

    public final int mode;
    public final AppViewHolder target;

    public VisibilityTask(AppViewHolder holder, int mode) {
        this.mode = mode;
        this.target = holder;
    }

    @Override
    public final void run() {
        // Mode 0 and every other mode take the same action, so the mode value does not change the
        // result.
        switch (this.mode) {
            case 0:
                this.target.selectedView.setVisibility(View.VISIBLE);
                return;
            default:
                this.target.selectedView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
