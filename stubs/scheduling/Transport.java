// Stands in for a datatransport Transport: its transport context, name, encoding and transform,
// and the reports sent through it.
package scheduling;

import java.util.ArrayList;
import java.util.List;

import encoding.Encoding;
import runtime.TransportContext;

public final class Transport {
    public final TransportContext transportContext;
    public final String name;
    public final Encoding encoding;
    public final Object transform;
    public final List sent = new ArrayList();

    public Transport(TransportContext transportContext, String name, Encoding encoding, Object transform) {
        this.transportContext = transportContext;
        this.name = name;
        this.encoding = encoding;
        this.transform = transform;
    }
}
