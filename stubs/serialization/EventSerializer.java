// Stands in for Firebase Crashlytics' report JSON transform: encoder.encode() turns an event into
// the text written to its file (here the event's own string form).
package serialization;

public final class EventSerializer {
    public static final Encoder encoder = new Encoder();

    public static final class Encoder {
        public String encode(Object event) {
            return String.valueOf(event);
        }
    }
}
