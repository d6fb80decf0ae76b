// Stands in for a Crashlytics report event log: its content.
package report;

public final class EventLog {
    public final String content;

    public EventLog(String content) {
        this.content = content;
    }
}
