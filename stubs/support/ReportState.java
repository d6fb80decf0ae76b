// Stands in for Firebase Crashlytics' serializable keys map: the pending write, the marked
// attribute reference, the session (id and sender) and the extra value handed to the sender.
package support;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import holders.ObjectPair;
import reporting.AttributeHolder;

public final class ReportState {
    public final AtomicReference pending = new AtomicReference();
    public final AtomicMarkableReference attributeRef = new AtomicMarkableReference(new AttributeHolder(), false);
    public ObjectPair session;
    public Object extra;
}
