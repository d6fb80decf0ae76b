// Stands in for the datatransport event priority.
package scheduling;

public enum Priority {
    HIGHEST
}
