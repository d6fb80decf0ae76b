/*
 * Key type with one shared INSTANCE and no fields. Every instance hashes to the same value,
 * computed from a fixed array. equals accepts the same object and rejects anything that is not a
 * PlaceholderKey. Otherwise it depends only on areEqual calls over null pairs, so any two
 * instances get the same answer.
 */
package common;

import java.util.Arrays;

import util.CollectionChoiceListener;

public final class PlaceholderKey {

    public static final PlaceholderKey INSTANCE = new PlaceholderKey();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlaceholderKey)) {
            return false;
        }
        return CollectionChoiceListener.areEqual(null, null)
                && CollectionChoiceListener.areEqual(null, null)
                && CollectionChoiceListener.areEqual(null, null)
                && CollectionChoiceListener.areEqual(null, null)
                && CollectionChoiceListener.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
