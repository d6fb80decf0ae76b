// Stands in for a minified continuation chosen by kind (kind 20: the end of a report send); it
// passes the finished task's result on.
package sending;

import tasks.Task;

public final class ReportCallback {
    public final int kind;
    public final Object owner;

    public ReportCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public Object then(Task task) {
        return task.result;
    }
}
