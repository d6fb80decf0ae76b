// Stands in for the Firebase components deferred-provider handler: it is handed the provider
// once the provider is available.
package inject;

public interface DeferredHandler {
    void handle(Provider provider);
}
