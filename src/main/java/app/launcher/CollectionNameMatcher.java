/*
 * Predicate that matches the AppCollection whose name equals labels[index], so a stream can find a
 * collection from a dialog row's position.
 */
package app.launcher;

import java.util.function.Predicate;

public final class CollectionNameMatcher implements Predicate {
    public final String[] labels;
    public final int index;

    public CollectionNameMatcher(String[] labels, int index) {
        this.labels = labels;
        this.index = index;
    }

    @Override
    public final boolean test(Object obj) {
        // Each item must be an AppCollection with a non-null name, and index must be within
        // labels, or this throws.
        return ((AppCollection) obj).name.equals(this.labels[this.index]);
    }
}
