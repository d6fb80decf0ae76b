// Stands in for Firebase Crashlytics' installation ids: the primary and the secondary id.
package crash;

public final class Identifiers {
    public String primaryId;
    public String secondaryId;
}
