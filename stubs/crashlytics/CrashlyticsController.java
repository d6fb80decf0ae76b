// Stands in for Firebase Crashlytics' controller: the crash handler, the reporting coordinator
// and the session it opened last.
package crashlytics;

import sessions.SessionReportingCoordinator;

public final class CrashlyticsController {
    public CrashHandler crashHandler;
    public SessionReportingCoordinator reportingCoordinator;
    public String currentSessionId;

    public void openSession(String sessionId, Boolean onDemand) {
        this.currentSessionId = sessionId;
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }
}
