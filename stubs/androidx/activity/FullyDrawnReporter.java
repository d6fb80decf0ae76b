// Stands in for AndroidX Activity's FullyDrawnReporter: the flag reportedFullyDrawn, guarded by
// lock, tells whether the activity has reported that it is fully drawn.
package androidx.activity;

public final class FullyDrawnReporter {
    public final Object lock = new Object();
    public boolean reportedFullyDrawn;
}
