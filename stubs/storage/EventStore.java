// Stands in for the datatransport event store (type only).
package storage;

public final class EventStore {
}
