// Stands in for the stored Crashlytics report builder.
package report;

public final class UsageEntryBuilder {
    public String content;
    public String primaryId;
    public String secondaryId;

    public UsageEntry build() {
        return new UsageEntry(content, primaryId, secondaryId);
    }
}
