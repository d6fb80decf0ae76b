// Stands in for the Firebase components OptionalProvider: the handler waiting for a provider and
// the delegate provider, EMPTY_PROVIDER until one is set.
package components;

import inject.DeferredHandler;
import inject.Provider;

public final class OptionalProvider {
    public static final Provider EMPTY_PROVIDER = () -> null;

    public DeferredHandler handler;
    public Provider delegate;
}
