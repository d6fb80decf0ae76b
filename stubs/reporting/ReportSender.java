// Stands in for the Firebase Crashlytics writer that sends a session's attributes; the sending
// is supplied by an implementation.
package reporting;

import java.util.Map;

public interface ReportSender {
    void send(String sessionId, Map attributes, Object extra);
}
