// Stands in for the Crashlytics report JSON transform: parseReport() keeps the report text it
// is given.
package serial;

import report.UsageEntry;

public final class ReportJson {
    public static UsageEntry parseReport(String json) {
        return new UsageEntry(json, null, null);
    }
}
