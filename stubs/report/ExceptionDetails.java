// Stands in for a Crashlytics report exception: the trimmed throwable and its depth.
package report;

public final class ExceptionDetails {
    public final Object trimmed;
    public final int depth;

    public ExceptionDetails(Object trimmed, int depth) {
        this.trimmed = trimmed;
        this.depth = depth;
    }
}
