/*
 * Fills the launcher's cover area either with a collection's default cover or with the selected
 * app's icon, title and last-launch text. It then sets the alpha of the background, overlay, text
 * and footer views, fading them when animate is true. All views and flags are captured by the
 * constructor, so run works from a fixed snapshot. With hasCollection true, the app field is used
 * only in the final log line. With hasCollection false and isSelected false, icons, listeners and
 * text stay as they were and only alphas change. The time since startTime is logged at the end.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevo.games.IconView;
import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

import java.util.Locale;
import java.util.Objects;

/**
 * run uses backgroundView, overlayView, footerView, titleView, subtitleView and mainIcon
 * unconditionally. collection is needed when hasCollection is true, and app and iconSlot are
 * needed for a selected app. tertiaryIcon is needed whenever secondaryIcon is non-null in either
 * of those branches.
 */
public final class CoverUpdateRunnable implements Runnable {
    public final LauncherActivity activity;
    public final boolean animate;
    public final ImageView backgroundView;
    public final AppCollection collection;
    public final ImageView footerView;
    public final boolean hasCollection;
    /**
     * Only matters with a collection: it keeps the background and overlay at alpha 0 instead of
     * showing them.
     */
    public final boolean hasCustomCover;
    public final LaunchableApp app;
    public final boolean isSelected;
    public final IconView mainIcon;
    public final ImageView overlayView;
    public final IconView secondaryIcon;
    /**
     * Compared with SystemClock.elapsedRealtime in the log, so the caller must take it from that
     * same clock.
     */
    public final long startTime;
    public final IconView iconSlot;
    public final TextView subtitleView;
    public final IconView tertiaryIcon;
    public final TextView titleView;

    public CoverUpdateRunnable(LauncherActivity activity, boolean hasCollection, AppCollection collection, IconView mainIcon, IconView secondaryIcon, IconView tertiaryIcon, boolean isSelected, LaunchableApp app, IconView iconSlot, TextView titleView, TextView subtitleView, String usageText, boolean animate, ImageView backgroundView, boolean hasCustomCover, ImageView overlayView, ImageView footerView, long startTime) {
        this.activity = activity;
        this.hasCollection = hasCollection;
        this.collection = collection;
        this.mainIcon = mainIcon;
        this.secondaryIcon = secondaryIcon;
        this.tertiaryIcon = tertiaryIcon;
        this.isSelected = isSelected;
        this.app = app;
        this.iconSlot = iconSlot;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.usageText = usageText;
        this.animate = animate;
        this.backgroundView = backgroundView;
        this.hasCustomCover = hasCustomCover;
        this.overlayView = overlayView;
        this.footerView = footerView;
        this.startTime = startTime;
    }

    /**
     * Inserted into the subtitle only when the app has usage-stats access.
     */
    public final String usageText;

    @Override // java.lang.Runnable
    public final void run() {
        LauncherActivity launcherActivity = this.activity;
        boolean hasCollection = this.hasCollection;
        IconView mainIcon = this.mainIcon;
        IconView secondaryIcon = this.secondaryIcon;
        IconView tertiaryIcon = this.tertiaryIcon;
        boolean isSelected = this.isSelected;
        LaunchableApp launchableApp = this.app;
        TextView titleView = this.titleView;
        TextView subtitleView = this.subtitleView;
        if (hasCollection) {
            launcherActivity.coverContainer.setOnClickListener(null);
            // Premium users get a context menu on long press; others get a long-click listener.
            // Each branch clears the other one, so switching status never leaves both attached.
            if (LauncherActivity.isPremiumUser(launcherActivity)) {
                launcherActivity.coverContainer.setOnCreateContextMenuListener(new CoverImageContextMenuListener(launcherActivity));
                launcherActivity.coverContainer.setOnLongClickListener(null);
            } else {
                launcherActivity.coverContainer.setOnLongClickListener(new ImageEditLongClickListener(launcherActivity));
                launcherActivity.coverContainer.setOnCreateContextMenuListener(null);
            }
            // setOnClickListener marks a view clickable even for a null listener, so clickable is
            // cleared after the listeners are set.
            launcherActivity.coverContainer.setClickable(false);
            AppCollection appCollection = this.collection;
            Bitmap defaultCover = appCollection.defaultCoverImageBitmap;
            // Loads the default cover lazily, only when no bitmap is cached but a URI exists. The
            // field is then read again, and if loading still leaves it null, the built-in
            // drawables below are used.
            if (defaultCover == null && !TextUtils.isEmpty(appCollection.defaultCoverImageUri)) {
                appCollection.loadDefaultCoverImage(launcherActivity);
                defaultCover = appCollection.defaultCoverImageBitmap;
            }
            // The two-argument constructor receives null activity info, so this icon is filled
            // only through setIcons or setFromDrawable.
            CompositeIcon compositeIcon = new CompositeIcon(launcherActivity, null);
            if (defaultCover == null) {
                Drawable coverBackground = launcherActivity.getDrawable(R.drawable.cover_background);
                // requireNonNull fails fast with a NullPointerException if either built-in cover
                // drawable cannot be loaded.
                Objects.requireNonNull(coverBackground);
                Drawable coverForeground = launcherActivity.getDrawable(R.drawable.cover_foreground);
                Objects.requireNonNull(coverForeground);
                compositeIcon.setIcons(coverBackground, coverForeground);
                // Animation follows the "animate_icons" preference, which defaults to true. The
                // bitmap branch below does not call this, so mainIcon keeps its earlier animation
                // setting there.
                mainIcon.setAnimateAdaptiveIcons(launcherActivity.prefs.getBoolean("animate_icons", true));
            } else {
                compositeIcon.setFromDrawable(new BitmapDrawable(launcherActivity.getResources(), defaultCover));
            }
            mainIcon.setIcon(compositeIcon);
            mainIcon.setHeightAdjustment(false);
            // The secondary icon is optional and shows the same CompositeIcon object as mainIcon.
            if (secondaryIcon != null) {
                tertiaryIcon.addIcon(secondaryIcon);
                secondaryIcon.setIcon(compositeIcon);
            }
        } else {
            if (isSelected) {
                // Both listeners are replaced with ones bound to the app now shown, so taps act on
                // that app.
                launcherActivity.coverContainer.setOnClickListener(new ClickActionListener(launcherActivity, 3, launchableApp));
                launcherActivity.coverContainer.setOnLongClickListener(new LongClickHandler(launcherActivity, launchableApp, 1));
                this.iconSlot.addIcon(mainIcon);
                // The app's own icon is used only when neither a custom icon URI nor a custom
                // image URI is set. Animation then needs the preference, the app's flag and an
                // adaptive icon all to be true. A null icon is only logged, and mainIcon keeps
                // what it showed before.
                if (TextUtils.isEmpty(launchableApp.customIconUri) && TextUtils.isEmpty(launchableApp.customImageUri)) {
                    if (launchableApp.icon != null) {
                        mainIcon.setIcon(launchableApp.icon);
                        mainIcon.setAnimateAdaptiveIcons(launcherActivity.prefs.getBoolean("animate_icons", true) && launchableApp.animateIcon && launchableApp.icon.isAdaptive);
                    } else {
                        Log.w("LauncherActivity", "Most recent app in collection (" + launchableApp.label + ") has no icon!");
                    }
                } else {
                    CompositeIcon customIcon = new CompositeIcon(launcherActivity, null);
                    SystemClock.elapsedRealtime();
                    // The custom image is decoded at screen width. If decoding fails,
                    // customImageUri is cleared, so later checks treat it as unset. Example: a
                    // custom image that fails to load and an empty customIconUri give
                    // customIconBitmap here, and the secondary icon below then uses app.icon
                    // because both URIs are now empty.
                    if (!TextUtils.isEmpty(launchableApp.customImageUri)) {
                        int screenWidth = launcherActivity.getResources().getDisplayMetrics().widthPixels;
                        launchableApp.customImageBitmap = AnalyticsHelper.loadSampledBitmap(launcherActivity.getContentResolver(), Uri.parse(launchableApp.customImageUri), screenWidth);
                        if (launchableApp.customImageBitmap == null) {
                            launchableApp.customImageUri = null;
                        }
                    }
                    customIcon.setFromDrawable(new BitmapDrawable(launcherActivity.getResources(), launchableApp.customImageBitmap != null ? launchableApp.customImageBitmap : launchableApp.customIconBitmap));
                    mainIcon.setIcon(customIcon);
                    // A custom bitmap is never animated, whatever the preference says.
                    mainIcon.setAnimateAdaptiveIcons(false);
                }
                mainIcon.setHeightAdjustment(true);
                // A non-empty custom label replaces the app's label.
                titleView.setText(!TextUtils.isEmpty(launchableApp.customLabel) ? launchableApp.customLabel : launchableApp.label);
                // A lastLaunchTime of 0 means never launched, so the not-used string is shown,
                // picked by isGame.
                if (launchableApp.lastLaunchTime == 0) {
                    subtitleView.setText(launchableApp.isGame ? R.string.recently_launched_games_info_not_used : R.string.recently_launched_apps_info_not_used);
                } else {
                    long now = System.currentTimeMillis();
                    long timestamp = launchableApp.lastLaunchTime;
                    String usageText = this.usageText;
                    // Spans over one minute get a relative string with minute resolution. Its
                    // first character is lowercased with the first configured locale, so
                    // "Yesterday" reads as "yesterday" inside the format string. The empty check
                    // keeps substring(0, 1) from throwing.
                    if (now - timestamp > DateUtils.MINUTE_IN_MILLIS) {
                        String relativeTime = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
                        if (!relativeTime.isEmpty()) {
                            Locale locale = launcherActivity.getResources().getConfiguration().getLocales().get(0);
                            relativeTime = relativeTime.substring(0, 1).toLowerCase(locale) + relativeTime.substring(1);
                        }
                        // Usage-stats access selects the string variant that also carries
                        // usageText.
                        if (SettingsActivity.hasUsageStatsAccess(launcherActivity)) {
                            subtitleView.setText(launcherActivity.getString(launchableApp.isGame ? R.string.recently_launched_games_info_usage : R.string.recently_launched_apps_info_usage, relativeTime, usageText));
                        } else {
                            subtitleView.setText(launcherActivity.getString(launchableApp.isGame ? R.string.recently_launched_games_info : R.string.recently_launched_apps_info, relativeTime));
                        }
                    } else if (SettingsActivity.hasUsageStatsAccess(launcherActivity)) {
                        subtitleView.setText(launcherActivity.getString(launchableApp.isGame ? R.string.recently_launched_games_info_now_usage : R.string.recently_launched_apps_info_now_usage, usageText));
                    } else {
                        subtitleView.setText(launchableApp.isGame ? R.string.recently_launched_games_info_now : R.string.recently_launched_apps_info_now);
                    }
                }
                // The secondary icon follows the same rule as mainIcon but gets its own
                // CompositeIcon for a custom bitmap. It uses app.icon without the null check
                // applied to mainIcon.
                if (secondaryIcon != null) {
                    tertiaryIcon.addIcon(secondaryIcon);
                    if (TextUtils.isEmpty(launchableApp.customIconUri) && TextUtils.isEmpty(launchableApp.customImageUri)) {
                        secondaryIcon.setIcon(launchableApp.icon);
                    } else {
                        CompositeIcon secondaryCustomIcon = new CompositeIcon(launcherActivity, null);
                        secondaryCustomIcon.setFromDrawable(new BitmapDrawable(launcherActivity.getResources(), launchableApp.customImageBitmap != null ? launchableApp.customImageBitmap : launchableApp.customIconBitmap));
                        secondaryIcon.setIcon(secondaryCustomIcon);
                    }
                }
            }
        }
        boolean animate = this.animate;
        View backgroundView = this.backgroundView;
        boolean hasCustomCover = this.hasCustomCover;
        View overlayView = this.overlayView;
        View footerView = this.footerView;
        // Background and overlay show only for a collection without a custom cover, fading to 1 from 500 ms to
        // 2100 ms; otherwise they fade to 0 over 1000 ms. Title, subtitle and footer start at 0
        // and fade in from 500 ms to 1500 ms only when selected.
        if (animate) {
            // One interpolator instance is shared by every animator started below.
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
            if (isSelected) {
                // mainIcon is reset and faded in only when selected; otherwise it keeps its
                // current alpha.
                mainIcon.setAlpha(0.0f);
                mainIcon.animate().alpha(1.0f).setDuration(1000L).setInterpolator(decelerateInterpolator).start();
            }
            // With a collection and a custom cover, the target is 0, but the 500 ms delay and 1600
            // ms duration still apply, so the fade ends at 2100 ms. Without a collection, there is
            // no delay and the fade to 0 takes 1000 ms.
            backgroundView.animate().alpha((!hasCollection || hasCustomCover) ? 0.0f : 1.0f).setDuration(hasCollection ? 1600L : 1000L).setStartDelay(hasCollection ? 500L : 0L).setInterpolator(decelerateInterpolator).start();
            overlayView.animate().alpha((!hasCollection || hasCustomCover) ? 0.0f : 1.0f).setDuration(hasCollection ? 1600L : 1000L).setStartDelay(hasCollection ? 500L : 0L).setInterpolator(decelerateInterpolator).start();
            // The alpha is set to 0 even when not selected, so an unselected update hides the text
            // at once and never fades it back.
            titleView.setAlpha(0.0f);
            if (isSelected) {
                titleView.animate().alpha(1.0f).setDuration(1000L).setStartDelay(500L).setInterpolator(decelerateInterpolator).start();
            }
            subtitleView.setAlpha(0.0f);
            if (isSelected) {
                subtitleView.animate().alpha(1.0f).setDuration(1000L).setStartDelay(500L).setInterpolator(decelerateInterpolator).start();
            }
            footerView.setAlpha(0.0f);
            if (isSelected) {
                footerView.animate().alpha(1.0f).setDuration(1000L).setStartDelay(500L).setInterpolator(decelerateInterpolator).start();
            }
            if (secondaryIcon != null) {
                // The secondary icon fades in over 1000 ms with no delay, whether or not the app
                // is selected.
                secondaryIcon.setAlpha(0.0f);
                secondaryIcon.animate().alpha(1.0f).setDuration(1000L).setInterpolator(decelerateInterpolator).start();
            }
        } else {
            // Cancelling first stops a running or still-delayed fade from an earlier animated run,
            // which would otherwise overwrite the alpha set immediately below.
            backgroundView.animate().cancel();
            backgroundView.setAlpha((!hasCollection || hasCustomCover) ? 0.0f : 1.0f);
            overlayView.animate().cancel();
            overlayView.setAlpha((!hasCollection || hasCustomCover) ? 0.0f : 1.0f);
            titleView.animate().cancel();
            titleView.setAlpha(isSelected ? 1.0f : 0.0f);
            subtitleView.animate().cancel();
            subtitleView.setAlpha(isSelected ? 1.0f : 0.0f);
            footerView.animate().cancel();
            footerView.setAlpha(isSelected ? 1.0f : 0.0f);
            if (secondaryIcon != null) {
                secondaryIcon.animate().cancel();
                // Without animation, the secondary icon is simply shown fully opaque.
                secondaryIcon.setAlpha(1.0f);
            }
        }
        mainIcon.setSafeZoom(false);
        if (secondaryIcon != null) {
            secondaryIcon.setSafeZoom(false);
            // RenderEffect needs API 31, so on older releases the secondary icon stays unblurred.
            // The blur radius is 50 pixels on both axes, with mirrored edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                secondaryIcon.setRenderEffect(RenderEffect.createBlurEffect(50.0f, 50.0f, tileMode));
            }
        }
        StringBuilder sb = new StringBuilder("Cover image update (");
        if (launchableApp != null) {
            // Any non-null app is named here, even when the collection branch drew the cover.
            sb.append("image from " + launchableApp.label);
        } else {
            sb.append("default graphics");
        }
        sb.append(") finished in ");
        sb.append(SystemClock.elapsedRealtime() - this.startTime);
        sb.append(" ms");
        Log.i("LauncherActivity", sb.toString());
    }
}
