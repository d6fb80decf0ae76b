// Stands in for a Crashlytics report session event: type, timestamp, application, device, log,
// rollouts; toBuilder() copies them into a builder.
package report;

public final class EventRecord extends Event {
    public final String type;
    public final long timestamp;
    public final Object application;
    public final Object device;
    public final EventLog log;
    public final RolloutsState rollouts;

    public EventRecord(String type, long timestamp, Object application, Object device, EventLog log, RolloutsState rollouts) {
        this.type = type;
        this.timestamp = timestamp;
        this.application = application;
        this.device = device;
        this.log = log;
        this.rollouts = rollouts;
    }

    public EventBuilder toBuilder() {
        EventBuilder builder = new EventBuilder();
        builder.type = type;
        builder.timestamp = timestamp;
        builder.setFlags = 1;
        builder.application = application;
        builder.device = device;
        builder.log = log;
        builder.rollouts = rollouts;
        return builder;
    }
}
