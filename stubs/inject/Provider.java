// Stands in for the Firebase components Provider: get() supplies a value.
package inject;

public interface Provider {
    Object get();
}
