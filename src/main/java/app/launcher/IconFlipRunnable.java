/*
 * Flips one list item's icon around its vertical axis. Mode 0 sets the add-app tint color, turns
 * the icon to 180 degrees, and then runs VisibilityTask with that holder. Any other mode passes
 * tint 0 and turns the icon back to 0 degrees. Both directions use an accelerating curve over
 * duration milliseconds.
 */
package app.launcher;

import android.view.animation.AccelerateInterpolator;

import com.dranevo.games.IconView;
import com.dranevo.games.R;

public final class IconFlipRunnable implements Runnable {
    public final AppViewHolder holder;
    public final int duration;
    public final int mode;

    public IconFlipRunnable(AppViewHolder holder, int duration, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.duration = duration;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                AppViewHolder appViewHolder = this.holder;
                IconView iconView = appViewHolder.iconView;
                iconView.setTint(appViewHolder.itemView.getResources().getColor(R.color.add_app_icon_tint, null));
                // withEndAction does not run if the animation is cancelled, so the VisibilityTask
                // runs only when the turn to 180 degrees completes.
                iconView.animate().rotationY(180.0f).setDuration(this.duration).setInterpolator(new AccelerateInterpolator()).withEndAction(new VisibilityTask(appViewHolder, 1)).start();
                return;
            default:
                AppViewHolder flippedHolder = this.holder;
                flippedHolder.iconView.setTint(0);
                flippedHolder.iconView.animate().rotationY(0.0f).setDuration(this.duration).setInterpolator(new AccelerateInterpolator()).start();
                return;
        }
    }
}
