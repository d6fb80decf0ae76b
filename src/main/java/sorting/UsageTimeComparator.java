package sorting;

import java.util.Comparator;

import app.launcher.MostPlayedApp;

/**
 * Orders most played entries by their total usage time, the most used first. Its one caller passes
 * kind 4.
 */
public final class UsageTimeComparator implements Comparator<MostPlayedApp> {
    public final int kind;

    public UsageTimeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(MostPlayedApp first, MostPlayedApp second) {
        return Long.compare(second.getTotalUsage(), first.getTotalUsage());
    }
}
