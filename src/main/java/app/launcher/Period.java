/*
 * Fixed-field description of one reporting period: an interval type code, a bucket count, title
 * and subtitle texts, the list of entries, and labels for its start and end. Only toString adds
 * behavior, turning the type code into a name and the entries into a count.
 */
package app.launcher;

import java.util.ArrayList;

public final class Period {

    /**
     * Codes 1 to 4 print as DAILY, WEEKLY, MONTHLY and YEARLY; any other value prints as null.
     */
    public final int intervalType;

    public final int bucketCount;

    public final String title;

    public final String subtitle;

    /**
     * Must not be null for toString, which prints only its size.
     */
    public final ArrayList entries;

    public final String startLabel;

    public final String endLabel;

    public Period(
            int intervalType,
            int bucketCount,
            String title,
            String subtitle,
            ArrayList entries,
            String startLabel,
            String endLabel) {
        this.intervalType = intervalType;
        this.bucketCount = bucketCount;
        this.title = title;
        this.subtitle = subtitle;
        this.entries = entries;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
    }

    public final String toString() {
        int type = this.intervalType;
        return "Period{intervalType="
                + (type == 1 ? "DAILY" :
                type == 2 ? "WEEKLY" :
                        type == 3 ? "MONTHLY" :
                                type == 4 ? "YEARLY" : "null")
                + ", bucketCount="
                + this.bucketCount
                + ", title='"
                + this.title
                + "', subtitle='"
                + this.subtitle
                + "', entries="
                + this.entries.size()
                + ", startLabel='"
                + this.startLabel
                + "', endLabel='"
                + this.endLabel
                + "'}";
    }
}
