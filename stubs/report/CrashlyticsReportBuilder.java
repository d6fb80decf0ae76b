// Stands in for the stored Crashlytics report builder.
package report;

public final class CrashlyticsReportBuilder {
    public String content;
    public String primaryId;
    public String secondaryId;

    public CrashlyticsReport build() {
        return new CrashlyticsReport(content, primaryId, secondaryId);
    }
}
