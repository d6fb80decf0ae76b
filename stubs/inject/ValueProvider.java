// Stands in for the javax-style Provider of the datatransport and Crashlytics dependency
// injection: get() supplies a value.
package inject;

public interface ValueProvider {
    Object get();
}
