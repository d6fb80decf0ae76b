// Stands in for a thread-configuring executor's settings: the thread priority and the optional
// StrictMode thread policy applied before each task.
package concurrency;

import android.os.StrictMode;

public final class ThreadConfig {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
