package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * An icon layer that holds a place and draws nothing; CompositeIcon counts it with the vector
 * layers.
 */
public final class PlaceholderDrawable extends Drawable {

    @Override
    public final void draw(Canvas canvas) {
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
