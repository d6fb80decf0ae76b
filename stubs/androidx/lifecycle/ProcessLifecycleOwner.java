// Stands in for the internal state of AndroidX's ProcessLifecycleOwner: the started and resumed
// counters, whether pause and stop were sent, and the lifecycle registry.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public LifecycleRegistry registry;
}
