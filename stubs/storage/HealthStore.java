// Stands in for the datatransport client health metrics store (type only).
package storage;

public final class HealthStore {
}
