package app.sorting;

import app.launcher.LaunchableApp;

import java.util.Comparator;

/**
 * The library's sort orders, picked by kind (AppLibrary.getSortedGames maps the stored sort codes
 * to these). Each compares one value, newest or largest first unless marked ascending; equal
 * values keep their order, as the stream sort is stable.
 */
public final class AppComparator implements Comparator<LaunchableApp> {
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(LaunchableApp app1, LaunchableApp app2) {
        switch (kind) {
            case 5:
            case 7:
                // Recently played first
                return Long.compare(app2.lastLaunchTime, app1.lastLaunchTime);
            case 6:
                return Long.compare(app1.lastLaunchTime, app2.lastLaunchTime);
            case 8:
            case 10:
                // Longest play time first
                return Long.compare(app2.usageTime, app1.usageTime);
            case 9:
                // Most launched first
                return Integer.compare(app2.launchCount, app1.launchCount);
            case 11:
                return Long.compare(app1.usageTime, app2.usageTime);
            case 12:
                // Recently installed first
                return Long.compare(app2.firstInstallTime, app1.firstInstallTime);
            case 13:
                return Long.compare(app1.firstInstallTime, app2.firstInstallTime);
            case 14:
                // Recently updated first
                return Long.compare(app2.lastUpdateTime, app1.lastUpdateTime);
            case 15:
                return Long.compare(app1.lastUpdateTime, app2.lastUpdateTime);
            case 16:
                // First played most recently first
                return Long.compare(app2.firstLaunchTime, app1.firstLaunchTime);
            default:
                // 17: first played longest ago first
                return Long.compare(app1.firstLaunchTime, app2.firstLaunchTime);
        }
    }
}
