/*
 * Runs each submitted task either by posting it to the main thread's looper or directly on the
 * caller's thread, as fixed by kind at construction.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor for callbacks; kind 1 runs each task on the main thread
 */
public final class TaskExecutor implements Executor {
    public final int kind;

    public TaskExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        switch (kind) {
            case 1:
                // Posting queues the task, so execute returns before it runs.
                new Handler(Looper.getMainLooper()).post(command);
                break;
            default:
                // Any kind but 1 runs the task synchronously on the calling thread.
                command.run();
                break;
        }
    }
}
