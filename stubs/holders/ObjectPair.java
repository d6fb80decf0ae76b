// Stands in for a minified pair holder (the Crashlytics user-metadata session: session id and
// its sender).
package holders;

public final class ObjectPair {
    public final Object primary;
    public final Object secondary;

    public ObjectPair(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
