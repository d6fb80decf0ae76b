/*
 * Drives the foreground wobble of an adaptive icon. On each frame, the animator's current value is
 * the fraction given to IconBounceAnimator.lerp for the origin, scale and rotation, each between
 * its start and end. The results go into the IconBounceAnimator shared with the icon view, and the
 * view is then redrawn so that IconView.onDraw applies them.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.PointF;

/**
 * Moves the wobbling icon from startPoint to (endX, endY) while its scale goes from startScale to
 * endScale and its rotation from startRotation to endRotation, driven by one animator.
 */
public final class WobbleAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final IconBounceAnimator animatedState;
    public final PointF startPoint;
    public final float endX;
    public final float endY;
    public final float startScale;
    public final float endScale;
    public final float startRotation;
    public final float endRotation;

    public WobbleAnimationUpdater(IconBounceAnimator animatedState, PointF startPoint, float endX, float endY, float startScale, float endScale, float startRotation, float endRotation) {
        this.animatedState = animatedState;
        // The start point is held as the given PointF, not copied, so each frame reads its current
        // x and y.
        this.startPoint = startPoint;
        this.endX = endX;
        this.endY = endY;
        this.startScale = startScale;
        this.endScale = endScale;
        this.startRotation = startRotation;
        this.endRotation = endRotation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The value is unboxed as a Float, so the animator must be a float animator; any other
        // value type throws ClassCastException here.
        float fraction = (float) animation.getAnimatedValue();
        IconBounceAnimator state = this.animatedState;
        state.wobbleOrigin.x = IconBounceAnimator.lerp(this.startPoint.x, this.endX, fraction);
        state.wobbleOrigin.y = IconBounceAnimator.lerp(this.startPoint.y, this.endY, fraction);
        state.wobbleScale = IconBounceAnimator.lerp(this.startScale, this.endScale, fraction);
        state.wobbleRotation = IconBounceAnimator.lerp(this.startRotation, this.endRotation, fraction);
        // Only the host view is invalidated, and its onDraw then invalidates any linked follower
        // icons in turn.
        state.iconHost.iconView.invalidate();
    }
}
