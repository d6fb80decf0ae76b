// Stands in for the datatransport TransportContext: backend name, extras and priority.
package runtime;

import scheduling.Priority;

public final class TransportContext {
    public final String backendName;
    public final Object extras;
    public final Priority priority;

    /**
     * Unlike the real builder, this accepts a null backend name.
     */
    public TransportContext(String backendName, Object extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public TransportContext withPriority(Priority priority) {
        return new TransportContext(backendName, extras, priority);
    }
}
