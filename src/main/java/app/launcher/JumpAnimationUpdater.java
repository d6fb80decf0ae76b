/*
 * Drives one icon jump. On each animator frame it passes the animated value to
 * IconBounceAnimator.lerp to move the shared jumpOrigin from startPoint toward (endX, endY) and
 * the jump scale from startValue toward endValue. It then invalidates the icon view so the view
 * redraws with the new state.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.PointF;

public final class JumpAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

	public final IconBounceAnimator animatedState;
	public final PointF startPoint;
	public final float endX;
	public final float endY;
	public final float startValue;
	public final float endValue;

	public JumpAnimationUpdater(final IconBounceAnimator animatedState, final PointF startPoint,
                          final float endX, final float endY, final float startValue, final float endValue) {
		this.animatedState = animatedState;
		this.startPoint = startPoint;
		this.endX = endX;
		this.endY = endY;
		this.startValue = startValue;
		this.endValue = endValue;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
        // The animator must yield Float values; any other type fails this cast.
        final var currentValue = (float) animation.getAnimatedValue();
        final var state = animatedState;
        final var origin = state.jumpOrigin;
        final var start = startPoint;
		// jumpOrigin is changed in place, so startPoint must be a separate PointF or the start
		// would drift every frame.
		origin.x = IconBounceAnimator.lerp(start.x, endX, currentValue);
		origin.y = IconBounceAnimator.lerp(start.y, endY, currentValue);
		state.jumpScale = IconBounceAnimator.lerp(startValue, endValue, currentValue);
		state.iconHost.iconView.invalidate();
	}
}
