// Stands in for the Crashlytics report session event builder.
package report;

public final class EventBuilder {
    public String type;
    public long timestamp;
    public byte setFlags;
    public Object application;
    public Object device;
    public EventLog log;
    public RolloutsState rollouts;

    public EventRecord build() {
        return new EventRecord(type, timestamp, application, device, log, rollouts);
    }
}
