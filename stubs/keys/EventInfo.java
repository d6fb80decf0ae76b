// Stands in for Firebase Crashlytics' event metadata: session id, timestamp and custom keys.
package keys;

import java.util.Map;

public final class EventInfo {
    public String sessionId;
    public long timestamp;
    public Map customKeys;
}
