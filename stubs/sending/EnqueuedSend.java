// Stands in for Firebase Crashlytics' queued send: it sends the report through the queue.
package sending;

import crash.ReportWithSession;
import tasks.TaskSource;

public final class EnqueuedSend implements Runnable {
    public final ReportQueue queue;
    public final ReportWithSession report;
    public final TaskSource source;
    public final int kind;

    public EnqueuedSend(ReportQueue queue, ReportWithSession report, TaskSource source, int kind) {
        this.queue = queue;
        this.report = report;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        queue.send(report, source);
    }
}
