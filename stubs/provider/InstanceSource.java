// Stands in for a lazily supplied instance (Firebase components Lazy): get() supplies it.
package provider;

public interface InstanceSource {
    Object get();
}
