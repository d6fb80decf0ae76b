// Stands in for a Play services Task: its result once complete and the listeners that flush()
// hands the completed task to.
package tasks;

import java.util.ArrayList;
import java.util.List;

public final class Task {
    public final List listeners = new ArrayList();
    public boolean complete;
    public Object result;

    public void setResult(Object result) {
        synchronized (this) {
            this.result = result;
            this.complete = true;
        }
        flush();
    }

    public void flush() {
        ArrayList ready;
        synchronized (this) {
            if (!complete) {
                return;
            }
            ready = new ArrayList(listeners);
            listeners.clear();
        }
        for (Object listener : ready) {
            ((ContinuationListener) listener).onComplete(this);
        }
    }
}
