// Stands in for Firebase Crashlytics' background workers: disk is the worker for file writes.
package workers;

import java.util.concurrent.ExecutorService;

public final class BackgroundWorkers {
    public ExecutorService disk;
}
