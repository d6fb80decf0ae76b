// Stands in for Firebase Crashlytics' TrimmedThrowableData: a throwable's message, class name,
// trimmed frames and trimmed cause, with the kind it was built as. It stores what it is given.
package stacktrace;

public final class TrimmedThrowableData {
    public String localizedMessage;
    public String className;
    public StackTraceElement[] stacktrace;
    public TrimmedThrowableData cause;
    public int kind;

    public TrimmedThrowableData(String localizedMessage, String className, StackTraceElement[] stacktrace, TrimmedThrowableData cause, int kind) {
        this.localizedMessage = localizedMessage;
        this.className = className;
        this.stacktrace = stacktrace;
        this.cause = cause;
        this.kind = kind;
    }
}
