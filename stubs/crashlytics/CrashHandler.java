// Stands in for Firebase Crashlytics' uncaught-exception handler: isHandlingException is set
// while it handles a crash.
package crashlytics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashHandler {
    public final AtomicBoolean isHandlingException = new AtomicBoolean(false);
}
