/*
 * Holds one icon as a foreground drawable and an optional background drawable. Flags record
 * whether the icon is adaptive and whether each layer is a vector, color, gradient or placeholder
 * drawable rather than a bitmap. An instance is filled in one of three ways: loadIcon reads an
 * activity's icon through the package manager, setIcons sets an adaptive pair directly, and
 * setFromDrawable wraps a single drawable. Only loadIcon needs the ActivityInfo constructor; the
 * other paths leave activityInfo null. Bitmap layers read by loadIcon are downscaled to the screen
 * width through scaleDrawable.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.Log;

public final class CompositeIcon {
    public final ActivityInfo activityInfo;
    /**
     * Null for a single-drawable icon: setFromDrawable clears it, and a non-adaptive loadIcon on a
     * fresh instance never sets it.
     */
    public Drawable background;
    public boolean isAdaptive = false;
    /**
     * Both vector flags are computed with instanceof, so a null layer always gives false.
     */
    public boolean isVectorBackground = false;
    public boolean isVectorForeground = false;
    public Drawable foreground;

    public CompositeIcon(Context context, ActivityInfo activityInfo) {
        this.context = context;
        this.activityInfo = activityInfo;
    }

    /**
     * Marks the icon adaptive at once through setIcons. activityInfo stays null, so loadIcon must
     * not be called on this instance.
     */
    public CompositeIcon(Context context, GradientDrawable gradientDrawable, PlaceholderDrawable placeholderDrawable) {
        this.context = context;
        this.activityInfo = null;
        setIcons(gradientDrawable, placeholderDrawable);
    }

    public final Context context;

    // Downscales bitmap drawables whose largest side exceeds maxSize
    public final Drawable scaleDrawable(Drawable drawable, int maxSize) {
        Bitmap bitmap;
        // Returns the input unchanged for a null drawable, a maxSize of zero or less, a non-bitmap
        // drawable, or a BitmapDrawable without a bitmap.
        if (drawable == null || maxSize <= 0 || !(drawable instanceof BitmapDrawable) || (bitmap = ((BitmapDrawable) drawable).getBitmap()) == null) {
            return drawable;
        }
        // Only the larger side is checked, so a 1080x1080 bitmap with maxSize 1080 is returned as
        // it is.
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= maxSize) {
            return drawable;
        }
        // Example: a 2160x1080 bitmap with maxSize 1080 gives a scale of 0.5 and a 1080x540 copy.
        // The max(1, …) keeps a thin side from rounding to 0: a 4000x1 bitmap with maxSize 1000
        // would round to height 0 and becomes 1. The filter flag requests smoothing, and the
        // result is a new drawable that leaves the input untouched.
        float scale = (float) maxSize / max;
        return new BitmapDrawable(this.context.getResources(), Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
    }

    public final void loadIcon() {
        // Only instances built with an ActivityInfo can load, because the icon resource and the
        // package's resources both come from it.
        if (this.activityInfo == null) {
            throw new IllegalStateException("Unable to load icon resources with null activity info");
        } else {
            PackageManager packageManager = this.context.getPackageManager();
            Drawable drawable = null;
            try {
                Resources resourcesForApplication = packageManager.getResourcesForApplication(this.activityInfo.applicationInfo);
                // The activity's own icon comes first. An ID of 0 means none, so the application
                // icon is used next.
                int iconRes = this.activityInfo.icon;
                if (iconRes == 0) {
                    iconRes = this.activityInfo.applicationInfo.icon;
                }
                if (iconRes != 0) {
                    try {
                        // 640 is DisplayMetrics.DENSITY_XXXHIGH, so the largest density variant is
                        // requested, and the code later scales down rather than up. A missing
                        // variant is only logged and leaves drawable null.
                        drawable = resourcesForApplication.getDrawableForDensity(iconRes, 640, null);
                    } catch (Resources.NotFoundException e) {
                        Log.w("d0", "No xxxhigh density found for application '" + this.activityInfo.loadLabel(packageManager) + "'");
                    }
                } else {
                    Log.w("d0", "No icon resource for '" + this.activityInfo.loadLabel(packageManager) + "'");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("d0", "Unable to get resources for application '" + this.activityInfo.loadLabel(packageManager) + "'");
            }
            // Any failure above (unknown package, no icon ID, no matching resource) leaves
            // drawable null and lands here.
            if (drawable == null) {
                drawable = packageManager.getApplicationIcon(this.activityInfo.applicationInfo);
                Log.w("d0", "Used fallback icon method (PackageManager.getApplicationIcon()) for application '" + this.activityInfo.loadLabel(packageManager) + "'");
            }
            // Only this branch sets isAdaptive true. A plain drawable keeps the instance's earlier
            // isAdaptive and background, which are false and null on a fresh instance.
            if (drawable instanceof AdaptiveIconDrawable) {
                this.isAdaptive = true;
                AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) drawable;
                Drawable foreground = adaptiveIconDrawable.getForeground();
                this.foreground = foreground;
                this.isVectorForeground = (foreground instanceof VectorDrawable) || (foreground instanceof ColorDrawable) || (foreground instanceof GradientDrawable) || (foreground instanceof PlaceholderDrawable);
                Drawable background = adaptiveIconDrawable.getBackground();
                this.background = background;
                this.isVectorBackground = (background instanceof VectorDrawable) || (background instanceof ColorDrawable) || (background instanceof GradientDrawable) || (background instanceof PlaceholderDrawable);
            } else {
                this.foreground = drawable;
                this.isVectorForeground = (drawable instanceof VectorDrawable) || (drawable instanceof ColorDrawable) || (drawable instanceof GradientDrawable) || (drawable instanceof PlaceholderDrawable);
            }
            // Both layers are capped at the screen width in pixels. On a 1080-pixel-wide screen, a
            // 1440x1440 bitmap layer becomes 1080x1080, while vector layers pass through
            // unchanged.
            int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            this.foreground = scaleDrawable(this.foreground, screenWidth);
            this.background = scaleDrawable(this.background, screenWidth);
        }
    }

    public final void setIcons(Drawable background, Drawable foreground) {
        // Marks the icon adaptive even when background is null.
        this.isAdaptive = true;
        this.background = background;
        this.isVectorBackground = (background instanceof VectorDrawable) || (background instanceof ColorDrawable) || (background instanceof GradientDrawable) || (background instanceof PlaceholderDrawable);
        this.foreground = foreground;
        this.isVectorForeground = (foreground instanceof VectorDrawable) || (foreground instanceof ColorDrawable) || (foreground instanceof GradientDrawable) || (foreground instanceof PlaceholderDrawable);
    }

    public final void setFromDrawable(Drawable drawable) {
        this.isAdaptive = false;
        this.background = null;
        this.isVectorBackground = false;
        // mutate gives this layer its own state, so later tint or alpha changes do not spread to
        // other drawables sharing the same constant state. A null drawable stays null and gives a
        // non-vector foreground.
        Drawable mutate = drawable != null ? drawable.mutate() : null;
        this.foreground = mutate;
        this.isVectorForeground = (mutate instanceof VectorDrawable) || (mutate instanceof ColorDrawable) || (mutate instanceof GradientDrawable) || (mutate instanceof PlaceholderDrawable);
    }

    @Override
    public final String toString() {
        // Reports the package name (null without activity info), the flags, and each layer with
        // its intrinsic size in parentheses when that layer is non-null.
        StringBuilder sb = new StringBuilder();
        sb.append("CompositeIcon{packageName=");
        ActivityInfo activityInfo = this.activityInfo;
        sb.append(activityInfo != null ? activityInfo.packageName : null);
        sb.append(", isAdaptive=");
        sb.append(this.isAdaptive);
        sb.append(", isVectorBackground=");
        sb.append(this.isVectorBackground);
        sb.append(", isVectorForeground=");
        sb.append(this.isVectorForeground);
        sb.append(", mBackground=");
        sb.append(this.background);
        Drawable background = this.background;
        sb.append(background != null ? " (" + background.getIntrinsicWidth() + "x" + background.getIntrinsicHeight() + ")" : "");
        sb.append(", mForeground=");
        sb.append(this.foreground);
        Drawable foreground = this.foreground;
        sb.append(foreground != null ? " (" + foreground.getIntrinsicWidth() + "x" + foreground.getIntrinsicHeight() + ")" : "");
        sb.append('}');
        return sb.toString();
    }
}
