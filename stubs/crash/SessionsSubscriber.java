// Stands in for Firebase Crashlytics' app quality sessions subscriber
// (CrashlyticsAppQualitySessionsSubscriber) as the session file store keeps it (type only).
package crash;

public final class SessionsSubscriber {
}
