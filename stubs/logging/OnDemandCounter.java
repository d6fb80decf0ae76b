// Stands in for Firebase Crashlytics' on-demand counter: reports recorded and dropped.
package logging;

import java.util.concurrent.atomic.AtomicInteger;

public final class OnDemandCounter {
    public final AtomicInteger recorded = new AtomicInteger();
    public final AtomicInteger dropped = new AtomicInteger();
}
