// Stands in for the Crashlytics report process-details base type.
package report;

public abstract class ProcessDetails {
}
