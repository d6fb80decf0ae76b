// Stands in for the Crashlytics report session event base type.
package report;

public abstract class Event {
}
