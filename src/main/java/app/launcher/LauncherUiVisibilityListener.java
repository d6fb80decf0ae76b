/*
 * Re-applies immersive mode on the launcher every time system UI visibility changes, for example
 * when a swipe reveals the bars, whatever the new visibility flags are.
 */
package app.launcher;

import android.view.View;

import com.dranevo.games.LauncherActivity;

public final class LauncherUiVisibilityListener
        implements View.OnSystemUiVisibilityChangeListener {
    public final LauncherActivity launcher;

    public LauncherUiVisibilityListener(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        launcher.enableImmersiveMode();
    }
}
