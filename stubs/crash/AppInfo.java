// Stands in for Firebase Crashlytics' app data (type only).
package crash;

public final class AppInfo {
}
