package icon;

import android.view.View;

/**
 * Holds the view whose icon an IconBounceAnimator moves; the animator redraws this view on every
 * frame.
 */
public final class IconHolder {
    public final View iconView;

    public IconHolder(View iconView) {
        this.iconView = iconView;
    }
}
