// Stands in for the datatransport TransportRuntime: one instance whose uploader keeps each
// upload it is asked for (context and attempt number).
package runtime;

import java.util.ArrayList;
import java.util.List;

public final class TransportRuntime {
    private static TransportRuntime instance;

    public final Uploader uploader = new Uploader();

    public static synchronized TransportRuntime getInstance() {
        if (instance == null) {
            instance = new TransportRuntime();
        }
        return instance;
    }

    public static final class Uploader {
        public final List<Object[]> uploads = new ArrayList<>();

        public synchronized void upload(TransportContext context, int attempt) {
            uploads.add(new Object[]{context, attempt});
        }
    }
}
