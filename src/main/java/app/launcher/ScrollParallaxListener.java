/*
 * Applies parallax offsets and fades to the launcher's header views as the library scrolls,
 * vertically in portrait and horizontally otherwise. Offsets are fixed fractions of the scroll
 * distance. Alphas fall linearly with scroll relative to screen width in portrait or height in
 * landscape, clamped at zero. In landscape it also pins the library header views once the scroll
 * passes the library layout's left edge.
 */
package app.launcher;

import android.text.TextUtils;
import android.view.View;

import com.dranevo.games.LauncherActivity;

public final class ScrollParallaxListener implements View.OnScrollChangeListener {
    public final LauncherActivity activity;

    public ScrollParallaxListener(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LauncherActivity launcherActivity = this.activity;
        // Views are left alone while the activity is finishing.
        if (launcherActivity.isFinishing()) {
            return;
        }
        // The title moves only while the collection shows its cover without a custom cover image,
        // and the cover is not given to the most recent app (or nothing was launched).
        boolean moveTitle = launcherActivity.library.getActiveCollection().showCoverImage && (!launcherActivity.library.getActiveCollection().showMostRecentCover || !launcherActivity.coverShowsRecentApp) && TextUtils.isEmpty(launcherActivity.library.getActiveCollection().defaultCoverImageUri);
        // Portrait uses scrollY against the screen width; landscape below uses scrollX against the
        // height.
        if (launcherActivity.isPortrait()) {
            int widthPixels = launcherActivity.getResources().getDisplayMetrics().widthPixels;
            View coverImage = launcherActivity.coverImage;
            float offsetY = scrollY;
            coverImage.setTranslationY(offsetY / 2.0f);
            if (moveTitle) {
                launcherActivity.coverTitleForeground.setTranslationY(offsetY / 5.0f);
                // e.g. width 1080 and scrollY 300 give (1080 - 525) / 1080, about 0.51; the title
                // is fully transparent from scrollY of about 617.
                launcherActivity.coverTitleForeground.setAlpha(Math.max((widthPixels - (offsetY * 1.75f)) / widthPixels, 0.0f));
            }
            launcherActivity.recentAppDetails.setTranslationY(offsetY / 6.0f);
            // Fades three times as fast as the scroll, reaching zero at a third of the width.
            launcherActivity.recentAppDetails.setAlpha(Math.max((widthPixels - (offsetY * 3.0f)) / widthPixels, 0.0f));
            launcherActivity.infoBar.setAlpha(Math.max((widthPixels - (offsetY * 2.0f)) / widthPixels, 0.0f));
            return;
        }
        int heightPixels = launcherActivity.getResources().getDisplayMetrics().heightPixels;
        if (moveTitle) {
            float titleOffsetX = scrollX;
            launcherActivity.coverTitleForeground.setTranslationX(titleOffsetX / 12.0f);
            // Alpha is 1 - 2x / height, reaching zero at half the height and clamped there.
            launcherActivity.coverTitleForeground.setAlpha(1.0f - Math.min((titleOffsetX * 2.0f) / heightPixels, 1.0f));
        }
        float offsetX = scrollX;
        launcherActivity.recentAppDetails.setTranslationX(offsetX / 12.0f);
        launcherActivity.recentAppDetails.setAlpha(Math.max((heightPixels - (offsetX * 2.0f)) / heightPixels, 0.0f));
        launcherActivity.infoBar.setAlpha(Math.max((heightPixels - (offsetX * 1.5f)) / heightPixels, 0.0f));
        // Shifting by the overshoot keeps title, info and sort fixed on screen while the layout
        // scrolls past; e.g. left 800 and scrollX 950 shift them by 150.
        if (scrollX > launcherActivity.libraryLayout.getLeft()) {
            launcherActivity.libraryTitle.setTranslationX(scrollX - launcherActivity.libraryLayout.getLeft());
            launcherActivity.libraryInfo.setTranslationX(scrollX - launcherActivity.libraryLayout.getLeft());
            launcherActivity.librarySort.setTranslationX(scrollX - launcherActivity.libraryLayout.getLeft());
            return;
        }
        // Before the library reaches the left edge the header views sit at their layout position.
        launcherActivity.libraryTitle.setTranslationX(0.0f);
        launcherActivity.libraryInfo.setTranslationX(0.0f);
        launcherActivity.librarySort.setTranslationX(0.0f);
    }
}
