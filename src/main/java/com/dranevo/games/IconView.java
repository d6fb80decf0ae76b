package com.dranevo.games;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.CompositeIcon;
import app.launcher.IconBounceAnimator;

import icon.IconHolder;

import java.util.ArrayList;

/**
 * Draws a CompositeIcon: an adaptive icon as its background and foreground layers, clipped to the
 * view, any other icon fitted into the view. With animate_icons an adaptive icon moves: the slow
 * jump zooms and pans both layers, the small wobble moves the foreground alone. Icons linked with
 * addIcon follow this view's motion.
 */
public final class IconView extends View {
    /** The faint tile behind icons that bring no background layer of their own. */
    public static final int FAILSAFE_BACKGROUND_COLOR = 0x33FFFFFF;
    /** Adaptive layers are 108 units wide; the visible part (the safe zoom) is the middle 72. */
    public static final float ADAPTIVE_LAYER_SCALE = 108.0f / 72.0f;

    public boolean adaptive = false;
    public final IconBounceAnimator bounceAnimator = new IconBounceAnimator(new IconHolder(this));
    public CompositeIcon icon;
    public int tint = 0;
    public boolean failsafeBackground = false;
    public boolean animateAdaptiveIcons = false;
    public boolean heightAdjustment = false;
    public boolean safeZoom = true;
    public IconView leader;
    public final ArrayList<IconView> followers = new ArrayList<>();
    public final Paint tintPaint = new Paint();
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF rect = new RectF();

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundPaint.setColor(FAILSAFE_BACKGROUND_COLOR);
    }

    public final void setIcon(CompositeIcon icon) {
        this.icon = icon;
        this.adaptive = icon != null && icon.isAdaptive;
        updateAnimation(isAttachedToWindow());
        if (this.heightAdjustment) {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Colors the whole icon with the given color; 0 (transparent) clears the tint.
     */
    public final void setTint(int color) {
        this.tint = color;
        this.tintPaint.setColorFilter(color != 0 ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP) : null);
        invalidate();
    }

    public final void setFailsafeBackground(boolean failsafeBackground) {
        this.failsafeBackground = failsafeBackground;
        invalidate();
    }

    /**
     * Adaptive icons jump and wobble while this is on and the view is attached.
     */
    public final void setAnimateAdaptiveIcons(boolean animate) {
        this.animateAdaptiveIcons = animate;
        updateAnimation(isAttachedToWindow());
    }

    /**
     * When on, a view whose height is not fixed by its layout takes the icon's aspect ratio.
     */
    public final void setHeightAdjustment(boolean heightAdjustment) {
        this.heightAdjustment = heightAdjustment;
        requestLayout();
    }

    /**
     * When on (the default), an adaptive icon shows the middle 72 of its 108 units, as launchers
     * do; when off, it shows its whole layers.
     */
    public final void setSafeZoom(boolean safeZoom) {
        this.safeZoom = safeZoom;
        invalidate();
    }

    /**
     * Links the given icon to this one: it draws with this view's jump and wobble and is redrawn
     * with it.
     */
    public final void addIcon(IconView follower) {
        if (follower == this || follower == this.leader || this.followers.contains(follower)) {
            return;
        }
        if (follower.leader != null) {
            follower.leader.followers.remove(follower);
        }
        follower.leader = this;
        this.followers.add(follower);
        follower.invalidate();
    }

    public final void updateAnimation(boolean attached) {
        IconBounceAnimator animator = this.bounceAnimator;
        boolean run = this.animateAdaptiveIcons && this.adaptive && attached;
        if (run == animator.running) {
            return;
        }
        animator.running = run;
        if (run) {
            animator.startJumpAnimation();
            animator.startWobbleAnimation();
            return;
        }
        // running is cleared first, so the cancelled animators do not chain a new run.
        if (animator.jumpAnimator != null) {
            animator.jumpAnimator.cancel();
        }
        if (animator.wobbleAnimator != null) {
            animator.wobbleAnimator.cancel();
        }
        animator.jumpOrigin.set(0.0f, 0.0f);
        animator.jumpScale = 1.0f;
        animator.lastJumpScale = -1.0f;
        animator.wobbleOrigin.set(0.0f, 0.0f);
        animator.wobbleScale = 1.0f;
        animator.wobbleRotation = 0.0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        updateAnimation(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = this.icon != null ? this.icon.foreground : null;
        if (!this.heightAdjustment || drawable == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = Math.round((width - getPaddingLeft() - getPaddingRight()) * intrinsicHeight / (float) intrinsicWidth) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CompositeIcon icon = this.icon;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        if (icon != null && width > 0 && height > 0) {
            float centerX = left + width / 2.0f;
            float centerY = top + height / 2.0f;
            // A linked icon moves with its leader, its offsets scaled to its own size.
            IconBounceAnimator motion = this.leader != null ? this.leader.bounceAnimator : this.bounceAnimator;
            float ratio = (this.leader != null && this.leader.getWidth() > 0) ? getWidth() / (float) this.leader.getWidth() : 1.0f;
            if (this.tint != 0) {
                canvas.saveLayer(null, this.tintPaint);
            } else {
                canvas.save();
            }
            float radius = this.safeZoom ? Math.min(width, height) / 5.0f : 0.0f;
            this.clipPath.reset();
            this.rect.set(left, top, left + width, top + height);
            this.clipPath.addRoundRect(this.rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(this.clipPath);
            boolean hasBackground = this.adaptive && icon.background != null;
            if (this.failsafeBackground && !hasBackground) {
                canvas.drawPath(this.clipPath, this.backgroundPaint);
            }
            // The jump zooms and pans the whole icon.
            canvas.translate(motion.jumpOrigin.x * ratio, motion.jumpOrigin.y * ratio);
            canvas.scale(motion.jumpScale, motion.jumpScale, centerX, centerY);
            if (this.adaptive) {
                // The layers cover the view; with the safe zoom their outer sixths stay hidden.
                float side = Math.max(width, height) * (this.safeZoom ? ADAPTIVE_LAYER_SCALE : 1.0f);
                this.rect.set(centerX - side / 2.0f, centerY - side / 2.0f, centerX + side / 2.0f, centerY + side / 2.0f);
            } else {
                Drawable foreground = icon.foreground;
                int intrinsicWidth = foreground != null ? foreground.getIntrinsicWidth() : -1;
                int intrinsicHeight = foreground != null ? foreground.getIntrinsicHeight() : -1;
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    float scale = Math.min(width / intrinsicWidth, height / intrinsicHeight);
                    float drawWidth = intrinsicWidth * scale;
                    float drawHeight = intrinsicHeight * scale;
                    this.rect.set(centerX - drawWidth / 2.0f, centerY - drawHeight / 2.0f, centerX + drawWidth / 2.0f, centerY + drawHeight / 2.0f);
                }
            }
            if (hasBackground) {
                drawLayer(canvas, icon.background);
            }
            // The wobble moves the foreground alone.
            canvas.translate(motion.wobbleOrigin.x * ratio, motion.wobbleOrigin.y * ratio);
            canvas.rotate(motion.wobbleRotation, centerX, centerY);
            canvas.scale(motion.wobbleScale, motion.wobbleScale, centerX, centerY);
            drawLayer(canvas, icon.foreground);
            canvas.restore();
        }
        for (IconView follower : this.followers) {
            follower.invalidate();
        }
    }

    public final void drawLayer(Canvas canvas, Drawable layer) {
        if (layer == null) {
            return;
        }
        RectF rect = this.rect;
        layer.setBounds(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        layer.draw(canvas);
    }
}
