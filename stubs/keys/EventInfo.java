// Stands in for Firebase Crashlytics' event metadata: session id, timestamp and custom keys.
package keys;

import java.util.Map;

public final class EventInfo {
    public final String sessionId;
    public final long timestamp;
    public final Map customKeys;

    public EventInfo(String sessionId, long timestamp, Map customKeys) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.customKeys = customKeys;
    }
}
