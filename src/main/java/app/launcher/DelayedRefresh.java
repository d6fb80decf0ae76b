/*
 * Runnable that reloads the launcher's collections through the activity held by its
 * LauncherCallbacks. When it was built with refresh set to true, it then also refreshes the info
 * bars.
 */
package app.launcher;

import com.dranevo.games.LauncherActivity;

public final class DelayedRefresh implements Runnable {
    public final LauncherCallbacks owner;
    public final boolean refresh;

    public DelayedRefresh(LauncherCallbacks launcherCallbacks, boolean refresh) {
        this.owner = launcherCallbacks;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        LauncherCallbacks callbacks = this.owner;
        LauncherActivity act = callbacks.activity;
        act.refreshCollections();
        // The info bars refresh only after refreshCollections has returned, so they see the state
        // that call left.
        if (this.refresh)
            act.refreshInfoBars();
    }
}
