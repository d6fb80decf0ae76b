// Stands in for a stored Crashlytics report: its text and the two installation ids.
package report;

public final class CrashlyticsReport {
    public final String content;
    public final String primaryId;
    public final String secondaryId;

    public CrashlyticsReport(String content, String primaryId, String secondaryId) {
        this.content = content;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    public CrashlyticsReportBuilder toBuilder() {
        CrashlyticsReportBuilder builder = new CrashlyticsReportBuilder();
        builder.content = content;
        builder.primaryId = primaryId;
        builder.secondaryId = secondaryId;
        return builder;
    }
}
