package app.launcher;

import com.dranevo.games.LauncherActivity;

import app.emulator.EmulatorType;

import java.util.function.Predicate;

/**
 * Mode 0 passes apps of the active collection that have been played (the recently played row);
 * mode 2 passes the emulators that take the ROM picked in the add-ROM dialog, or every emulator
 * while no ROM is picked.
 */
public final class LauncherItemFilter implements Predicate {
    public final LauncherActivity activity;
    public final int mode;

    public LauncherItemFilter(LauncherActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean test(Object item) {
        if (mode == 2)
            return activity.pendingRomUri == null || ((EmulatorType) item).isSupportedRom(activity.pendingRomUri);
        LaunchableApp app = (LaunchableApp) item;
        return app.lastLaunchTime > 0L && new DefaultOrActiveCollectionFilter(activity.library, 1).test(app);
    }
}
