package app.launcher;

import com.dranevo.games.LauncherActivity;

import app.emulator.EmulatedApp;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Accepts apps not in the active collection. When the default collection is active, it also
 * accepts apps flagged defaultCollectionRemoved. With gamesOnly, only games pass. Emulated
 * apps never pass.
 */
public final class LauncherAppFilter implements Predicate {
    public final LauncherActivity activity;
    public final boolean gamesOnly;

    public LauncherAppFilter(LauncherActivity launcherActivity, boolean gamesOnly) {
        this.activity = launcherActivity;
        this.gamesOnly = gamesOnly;
    }

    @Override
    public final boolean test(Object t) {
        LaunchableApp launchableApp = (LaunchableApp) t;
        ArrayList collections = launchableApp.collections;
        LauncherActivity launcherActivity = this.activity;
        return (!collections.contains(launcherActivity.library.getActiveCollection()) || (launcherActivity.library.isDefaultCollectionActive() && launchableApp.defaultCollectionRemoved)) && (!this.gamesOnly || launchableApp.isGame) && !(launchableApp instanceof EmulatedApp);
    }
}
