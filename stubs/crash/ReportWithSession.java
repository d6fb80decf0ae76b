// Stands in for Firebase Crashlytics' report with its session id and file.
package crash;

import java.io.File;

import report.CrashlyticsReport;

public final class ReportWithSession {
    public final CrashlyticsReport report;
    public final String sessionId;
    public final File file;

    public ReportWithSession(CrashlyticsReport report, String sessionId, File file) {
        this.report = report;
        this.sessionId = sessionId;
        this.file = file;
    }
}
