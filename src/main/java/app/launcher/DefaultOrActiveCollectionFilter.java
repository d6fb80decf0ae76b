package app.launcher;

import java.util.function.Predicate;

/**
 * Membership of a library collection: mode 0 the default collection (the whole library), any
 * other mode the active collection. A game removed from the default collection stays out of it
 * even though a library sync lists the default collection for it again (defaultCollectionRemoved
 * is what counts there, as in LauncherAppFilter).
 */
public final class DefaultOrActiveCollectionFilter implements Predicate<LaunchableApp> {
    public final AppLibrary library;
    public final int mode;

    public DefaultOrActiveCollectionFilter(AppLibrary library, int mode) {
        this.library = library;
        this.mode = mode;
    }

    @Override
    public final boolean test(LaunchableApp app) {
        final AppCollection defaultCollection = library.getDefaultCollection();
        final AppCollection collection = mode == 0 ? defaultCollection : library.getActiveCollection();
        return app.collections.contains(collection) && !(app.defaultCollectionRemoved && collection.equals(defaultCollection));
    }
}
