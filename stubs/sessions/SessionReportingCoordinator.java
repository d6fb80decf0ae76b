// Stands in for Firebase Crashlytics' session reporting coordinator: it keeps each event it is
// asked to persist.
package sessions;

import java.util.ArrayList;
import java.util.List;

import events.EventMetadata;

public final class SessionReportingCoordinator {
    public final List<Object[]> events = new ArrayList<>();

    public synchronized void persistEvent(Throwable throwable, Thread thread, String type, EventMetadata metadata, boolean synchronous) {
        events.add(new Object[]{throwable, thread, type, metadata, synchronous});
    }
}
