/*
 * Loads one of a collection's custom images, then posts a preview refresh to the UI thread: mode 0
 * loads the background and refreshes with code 1, and any other mode loads the default cover and
 * refreshes with code 0.
 */
package app.launcher;

import android.app.Activity;
import android.util.Log;

public final class CoverImageTask implements Runnable {
    public final AppCollection collection;
    public final LauncherCallbacks owner;
    public final int mode;

    public CoverImageTask(LauncherCallbacks owner, AppCollection collection, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.collection = collection;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Log.d("LauncherActivity", "Loading custom background image");
                final Activity activity = owner.activity;
                collection.loadBackgroundImage(activity);
                // The refresh is posted only after the load returns, so it runs on the main thread
                // and sees the new image.
                activity.runOnUiThread(new PreviewRefreshRunnable(owner, 1));
                return;
            }
            default: {
                Log.d("LauncherActivity", "Loading custom default cover image");
                final Activity activity = owner.activity;
                collection.loadDefaultCoverImage(activity);
                activity.runOnUiThread(new PreviewRefreshRunnable(owner, 0));
                return;
            }
        }
    }
}
