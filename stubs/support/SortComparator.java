// Stands in for Firebase Crashlytics' report-file comparators by kind: 3 newest first (names in
// descending order), 4 oldest first (names in ascending order).
package support;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator<File> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File first, File second) {
        if (kind == 3) {
            return second.getName().compareTo(first.getName());
        }
        return first.getName().compareTo(second.getName());
    }
}
