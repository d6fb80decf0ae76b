// Stands in for the Crashlytics report JSON transform: parseReport() keeps the report text it
// is given.
package serial;

import report.CrashlyticsReport;

public final class ReportJson {
    public static CrashlyticsReport parseReport(String json) {
        return new CrashlyticsReport(json, null, null);
    }
}
