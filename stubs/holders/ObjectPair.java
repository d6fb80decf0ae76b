// Stands in for a minified pair holder (the Crashlytics user-metadata session: session id and
// its sender).
package holders;

public final class ObjectPair {
    public Object primary;
    public Object secondary;
}
