/*
 * Pairs a MostPlayedApp with a long timestamp and has no behaviour of its own.
 */
package app.launcher;

public final class PendingItem {
    public MostPlayedApp item;
    public long timestamp;
}
