// Stands in for Play services' Tasks: whenAll() returns a task that completes once every task
// given has completed.
package tasks;

import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import sending.ReportCallback;

public final class Tasks {
    public static Task whenAll(Collection tasks) {
        final Task all = new Task();
        if (tasks.isEmpty()) {
            all.setResult(null);
            return all;
        }
        final AtomicInteger remaining = new AtomicInteger(tasks.size());
        // Each task's continuation runs through this executor, which completes the joint task
        // after the last one.
        Executor countDown = command -> {
            command.run();
            if (remaining.decrementAndGet() == 0)
                all.setResult(null);
        };
        for (Object task : tasks) {
            ((Task) task).listeners.add(new ContinuationListener(countDown, new ReportCallback(0, null), new Task(), 0));
            ((Task) task).flush();
        }
        return all;
    }
}
