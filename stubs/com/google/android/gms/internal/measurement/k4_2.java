// Stands in for the minified Play services Tasks.whenAll (named here under a measurement
// package): q returns a task that completes once every task given has completed.
package com.google.android.gms.internal.measurement;

import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import sending.ReportCallback;
import tasks.ContinuationListener;
import tasks.Task;

public final class k4_2 {
    public static Task q(Collection tasks) {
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
