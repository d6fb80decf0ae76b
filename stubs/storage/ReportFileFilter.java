// Stands in for Firebase Crashlytics' report-file name filters by kind: 3 accepts event files
// (names starting with "event"), the others accept every file.
package storage;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {
    public final int kind;

    public ReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File directory, String name) {
        return kind != 3 || name.startsWith("event");
    }
}
