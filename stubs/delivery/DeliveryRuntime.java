// Stands in for the datatransport runtime as Crashlytics reaches it: initialize() keeps the
// context, newFactory() makes the transport factory for a destination, and its create() makes a
// transport whose context names that destination.
package delivery;

import android.content.Context;

import encoding.Encoding;
import endpoint.Destination;
import runtime.TransportContext;
import scheduling.Transport;

public final class DeliveryRuntime {
    private static DeliveryRuntime instance;

    public final Context context;

    private DeliveryRuntime(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new DeliveryRuntime(context.getApplicationContext());
        }
    }

    public static synchronized DeliveryRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public ChannelFactory newFactory(Destination destination) {
        return new ChannelFactory(destination);
    }

    public static final class ChannelFactory {
        public final Destination destination;

        public ChannelFactory(Destination destination) {
            this.destination = destination;
        }

        public Transport create(String name, Encoding encoding, Object transform) {
            return new Transport(new TransportContext(destination.name, destination.extras, null), name, encoding, transform);
        }
    }
}
