// Stands in for Firebase Crashlytics' custom attribute comparator: attributes in key order.
package common;

import java.util.Comparator;

import report.CustomAttribute;

public final class KeyComparator implements Comparator {
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return ((CustomAttribute) first).key.compareTo(((CustomAttribute) second).key);
    }
}
