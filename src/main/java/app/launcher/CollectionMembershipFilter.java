package app.launcher;

import java.util.function.Predicate;

public final class CollectionMembershipFilter implements Predicate {

    public final AppLibrary model;
    public final AppCollection collection;
    public CollectionMembershipFilter(AppLibrary model, AppCollection collection) {
        this.model = model;
        this.collection = collection;
    }

    // Apps removed from the default collection are left out of it even if still listed there.
    @Override
    public final boolean test(Object object) {
        final LaunchableApp app = (LaunchableApp) object;
        // For other collections, membership alone decides. If there is no default collection,
        // equals(null) is false, so membership decides there too.
        return app.collections.contains(collection)
                && (!collection.equals(model.getDefaultCollection())
                || !app.defaultCollectionRemoved);
    }
}
