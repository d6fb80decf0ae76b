// Stands in for Firebase Crashlytics' settings provider: getSettings() returns the settings it
// holds (the session limits and the report queue capacity).
package shared;

public class ProfileFilter {
    public Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings {
        public final SessionSettings sessionSettings;
        public final int queueCapacity;

        public Settings(SessionSettings sessionSettings, int queueCapacity) {
            this.sessionSettings = sessionSettings;
            this.queueCapacity = queueCapacity;
        }
    }

    public static final class SessionSettings {
        public final int maxEvents;

        public SessionSettings(int maxEvents) {
            this.maxEvents = maxEvents;
        }
    }
}
