package app.launcher;

/**
 * One entry of the player profile's most played list: the app, its chart color and its foreground
 * time in each bucket of the period.
 */
public final class MostPlayedApp {
    public final String packageName;
    public final String label;
    public final CompositeIcon icon;
    public final int color;
    public final long[] usage;
    public final int launchCount;

    public MostPlayedApp(String packageName, String label, CompositeIcon icon, int color, long[] usage, int launchCount) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.color = color;
        this.usage = usage;
        this.launchCount = launchCount;
    }

    /**
     * The usage of all buckets added up, in milliseconds.
     */
    public final long getTotalUsage() {
        long total = 0;
        for (long time : this.usage) {
            total += time;
        }
        return total;
    }
}
