// Stands in for Firebase Crashlytics' settings provider as the session file store keeps it (type only).
package crash;

public final class CollectionItem {
}
