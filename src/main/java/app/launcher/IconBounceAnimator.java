/*
 * Drives an idle animation for one app icon as two loops: a jump that alternates between larger
 * and smaller scale targets with a random offset, and a slight wobble of scale, offset and
 * rotation. Each start method takes the current values as its start, picks random targets, and
 * runs a 0-to-1 ValueAnimator whose update listener interpolates between them. An end listener
 * starts the next pass, and the loops keep going only while running is true.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dranevo.games.IconView;

import icon.IconHolder;

import java.util.Random;

public final class IconBounceAnimator {
    public final IconHolder iconHost;
    /**
     * Checked at the start of each pass and by the end listener; false ends both loops after their
     * current pass.
     */
    public boolean running = false;

    public static final Random random = new Random();

    /**
     * Read as the starting offset and scale of each new jump pass.
     */
    public final PointF jumpOrigin = new PointF(0.0f, 0.0f);
    public float jumpScale = 1.0f;

    public final PointF wobbleOrigin = new PointF(0.0f, 0.0f);
    public float wobbleScale = 1.0f;
    public float wobbleRotation = 0.0f;
    public ValueAnimator jumpAnimator;
    public ValueAnimator wobbleAnimator;
    /**
     * Target scale of the previous jump; -1 means no jump yet, which leads to a big jump first.
     */
    public float lastJumpScale = -1.0f;

    public IconBounceAnimator(IconHolder iconHolder) {
        this.iconHost = iconHolder;
    }

    /**
     * Linear interpolation, e.g. lerp(1.0, 1.2, 0.5) gives 1.1.
     */
    public static float lerp(float from, float to, float fraction) {
        return ((to - from) * fraction) + from;
    }

    /**
     * Uniform in [min, max) from the shared Random, since nextFloat returns a value in [0, 1).
     */
    public static float randomBetween(float min, float max) {
        return (max - min) * random.nextFloat() + min;
    }

    public final void startJumpAnimation() {
        if (!this.running) {
            return;
        }
        float lastScale = this.lastJumpScale;
        // a big jump follows a small one, and the other way round
        float targetScale = (lastScale < 0.0f || lastScale <= 1.1f) ? randomBetween(1.1500001f, 1.2f) : randomBetween(1.0f, 1.05f);
        float startScale = this.jumpScale;
        // Duration in ms is the scale distance over a random speed of 0.007 to 0.012 units per
        // second; e.g. 1.0 to 1.2 at 0.01 gives 0.2 / 0.01 * 1000 = 20000 ms.
        long duration = (long) (Math.abs(targetScale - startScale) / randomBetween(0.007f, 0.012f) * 1000.0f);
        this.lastJumpScale = targetScale;
        float offsetX;
        float offsetY;
        // Only big jumps move the icon, within the half of the extra size the scale adds; e.g. a
        // width of 100 at scale 1.2 allows up to 10 px.
        if (targetScale > 1.1f) {
            IconView iconView = (IconView) this.iconHost.iconView;
            float growth = targetScale - 1.0f;
            float maxX = iconView.getWidth() * growth / 2.0f;
            float maxY = iconView.getHeight() * growth / 2.0f;
            if (iconView.adaptive) {
                // Adaptive icons get a smaller range, scaled by this fixed factor.
                maxX *= 0.6111111f;
                maxY *= 0.6111111f;
            }
            // A random factor of 0.1 to 0.8 per axis limits each offset to that fraction of the
            // range.
            float factorX = randomBetween(0.1f, 0.8f);
            float factorY = randomBetween(0.1f, 0.8f);
            offsetX = randomBetween(-factorX * maxX, factorX * maxX);
            offsetY = randomBetween(-factorY * maxY, factorY * maxY);
        } else {
            offsetX = 0.0f;
            offsetY = 0.0f;
        }
        PointF origin = this.jumpOrigin;
        // A copy, so later changes to jumpOrigin do not move the start point of this pass.
        PointF start = new PointF(origin.x, origin.y);
        this.jumpAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.jumpAnimator.setDuration(duration);
        this.jumpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.jumpAnimator.addUpdateListener(new JumpAnimationUpdater(this, start, offsetX, offsetY, startScale, targetScale));
        this.jumpAnimator.addListener(new AnimationRepeatListener(this, 0));
        this.jumpAnimator.start();
    }

    public final void startWobbleAnimation() {
        if (!this.running) {
            return;
        }
        float targetScale = randomBetween(1.0f, 1.02f);
        IconView iconView = (IconView) this.iconHost.iconView;
        float growth = targetScale - 1.0f;
        float maxX = iconView.getWidth() * growth / 2.0f;
        float maxY = iconView.getHeight() * growth / 2.0f;
        if (iconView.adaptive) {
            maxX *= 0.6111111f;
            maxY *= 0.6111111f;
        }
        // The wobble offset is capped at 4 px per axis, or less when the scale growth leaves less
        // room.
        float limitX = Math.min(4.0f, maxX);
        float limitY = Math.min(4.0f, maxY);
        float offsetX = randomBetween(-limitX, limitX);
        float offsetY = randomBetween(-limitY, limitY);
        // Maximum tilt is the angle of the smaller margin over half the larger side, capped at
        // 1.05 degrees; e.g. 100x100 at scale 1.02 gives margin 1 and atan2(1, 50) of about 1.15
        // degrees, so the cap applies.
        float maxAngle = Math.min(1.05f, (float) Math.toDegrees(Math.atan2(Math.min(maxX, maxY), Math.max(iconView.getWidth(), iconView.getHeight()) / 2.0f)));
        float targetRotation = randomBetween(-maxAngle, maxAngle);
        // Each wobble lasts 1.2 to 3 seconds.
        long duration = 1200L + (long) (random.nextFloat() * 1800L);
        PointF origin = this.wobbleOrigin;
        PointF start = new PointF(origin.x, origin.y);
        float startScale = this.wobbleScale;
        float startRotation = this.wobbleRotation;
        this.wobbleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.wobbleAnimator.setDuration(duration);
        this.wobbleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.wobbleAnimator.addUpdateListener(new WobbleAnimationUpdater(this, start, offsetX, offsetY, startScale, targetScale, startRotation, targetRotation));
        this.wobbleAnimator.addListener(new AnimationRepeatListener(this, 1));
        this.wobbleAnimator.start();
    }
}
