// Stands in for Firebase Crashlytics' installation ids: the primary and the secondary id.
package crash;

public final class Identifiers {
    public final String primaryId;
    public final String secondaryId;

    public Identifiers(String primaryId, String secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }
}
