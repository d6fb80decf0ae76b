// Stands in for a Crashlytics report event's application: execution, custom attributes,
// internal keys, background flag, process details, app processes, UI orientation.
package report;

import java.util.List;

public final class Application {
    public final Execution execution;
    public final List customAttributes;
    public final List internalKeys;
    public final Boolean background;
    public final ProcessDetails process;
    public final List appProcesses;
    public final int orientation;

    public Application(Execution execution, List customAttributes, List internalKeys, Boolean background, ProcessDetails process, List appProcesses, int orientation) {
        this.execution = execution;
        this.customAttributes = customAttributes;
        this.internalKeys = internalKeys;
        this.background = background;
        this.process = process;
        this.appProcesses = appProcesses;
        this.orientation = orientation;
    }
}
