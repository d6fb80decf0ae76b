// Stands in for a serial task queue: tasks run one after another, in the order given, on the
// executor it is given.
package serial;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import executors.TaskQueue;

public final class SerialTaskQueue implements TaskQueue, Executor {
    public Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(() -> {
            try {
                task.run();
            } finally {
                next();
            }
        });
        if (active == null) {
            next();
        }
    }

    private synchronized void next() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
