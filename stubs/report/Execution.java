// Stands in for a Crashlytics report execution: threads, exception, app exit info, signal,
// binaries.
package report;

import java.util.List;

public final class Execution {
    public final List threads;
    public final ExceptionDetails exception;
    public final Object appExitInfo;
    public final Signal signal;
    public final List binaries;

    public Execution(List threads, ExceptionDetails exception, Object appExitInfo, Signal signal, List binaries) {
        this.threads = threads;
        this.exception = exception;
        this.appExitInfo = appExitInfo;
        this.signal = signal;
        this.binaries = binaries;
    }
}
