/*
 * Keeps an icon animation looping: when a jump or wobble animator ends, it starts a fresh pass of
 * the same kind on its owner, but only while the owner's running flag is still set.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationRepeatListener extends AnimatorListenerAdapter {
    /**
     * 0 restarts the jump animation, and any other value restarts the wobble.
     */
    public final int mode;
    public final IconBounceAnimator owner;

    public AnimationRepeatListener(IconBounceAnimator iconBounceAnimator, int mode) {
        this.mode = mode;
        this.owner = iconBounceAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        IconBounceAnimator iconBounceAnimator = this.owner;
        // Clearing running on the owner ends the loop after the current pass, because no new
        // animator is started.
        switch (mode) {
            case 0:
                if (iconBounceAnimator.running) {
                    iconBounceAnimator.startJumpAnimation();
                }
                break;
            default:
                if (iconBounceAnimator.running) {
                    iconBounceAnimator.startWobbleAnimation();
                }
                break;
        }
    }
}
