// Stands in for a Play services continuation listener: when the task completes, the callback
// runs on the executor and its value completes the continuation task.
package tasks;

import java.util.concurrent.Executor;

import sending.ReportCallback;

public final class ContinuationListener {
    public final Executor executor;
    public final ReportCallback callback;
    public final Task continuation;
    public final int kind;

    public ContinuationListener(Executor executor, ReportCallback callback, Task continuation, int kind) {
        this.executor = executor;
        this.callback = callback;
        this.continuation = continuation;
        this.kind = kind;
    }

    public void onComplete(Task task) {
        executor.execute(() -> continuation.setResult(callback.then(task)));
    }
}
