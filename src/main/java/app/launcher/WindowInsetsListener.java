/*
 * Records the latest window insets on the launcher activity and returns them unchanged, so no
 * insets are consumed here.
 */
package app.launcher;

import android.view.View;
import android.view.WindowInsets;

import com.dranevo.games.LauncherActivity;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final LauncherActivity activity;

    public WindowInsetsListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        this.activity.windowInsets = windowInsets;
        return windowInsets;
    }
}
