// Stands in for Firebase Crashlytics' installation id provider; the ids are supplied by an
// implementation.
package crash;

public interface InstallIdProvider {
    Identifiers fetchIdentifiers(boolean validate);
}
