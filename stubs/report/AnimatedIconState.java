// Stands in for a Crashlytics report exception: the trimmed throwable and its depth.
package report;

public final class AnimatedIconState {
    public final Object trimmed;
    public final int depth;

    public AnimatedIconState(Object trimmed, int depth) {
        this.trimmed = trimmed;
        this.depth = depth;
    }
}
