// Stands in for Firebase Crashlytics' log file manager: current is the current log file.
package keys;

public final class LogStore {
    public LogFile current;
}
