// Stands in for a Crashlytics report signal (type only).
package report;

public final class Signal {
}
