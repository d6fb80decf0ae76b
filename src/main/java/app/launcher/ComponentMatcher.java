package app.launcher;

import java.util.function.Predicate;

public final class ComponentMatcher implements Predicate {
    public final String[] labels;
    public final int index;

    public ComponentMatcher(String[] strings, int i) {
        this.labels = strings;
        this.index = i;
    }

    @Override
    public final boolean test(Object obj) {
        // Exact, case-sensitive name match; index must lie within labels or this throws.
        boolean result = ((AppCollection) obj).name.equals(this.labels[this.index]);
        return result;
    }
}
