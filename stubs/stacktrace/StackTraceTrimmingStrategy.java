// Stands in for Firebase Crashlytics' StackTraceTrimmingStrategy: getTrimmedStackTrace() returns
// the frames to keep. The strategy is supplied by an implementation.
package stacktrace;

public interface StackTraceTrimmingStrategy {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] frames);
}
