// Stands in for Firebase Crashlytics' settings provider: getSettings() returns the settings it
// holds (the session limits and the report queue capacity).
package shared;

public class SettingsProvider {
    public Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings {
        public SessionSettings sessionSettings;
        public int queueCapacity;
    }

    public static final class SessionSettings {
        public int maxEvents;
    }
}
