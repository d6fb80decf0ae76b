// Stands in for Firebase Crashlytics' core: it holds the controller.
package crashlytics;

public final class CrashlyticsCore {
    public CrashlyticsController controller;
}
