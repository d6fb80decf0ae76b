// Stands in for the datatransport work scheduler provider: get() supplies the scheduler.
package scheduling;

public interface Scheduler {
    Object get();
}
