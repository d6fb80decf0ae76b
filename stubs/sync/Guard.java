// Stands in for the datatransport synchronization guard (type only).
package sync;

public final class Guard {
}
