// Stands in for Firebase Crashlytics' log file: getLogString() returns the log text it holds.
package keys;

public final class LogFile {
    public String logString;

    public String getLogString() {
        return logString;
    }
}
