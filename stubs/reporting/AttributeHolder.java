// Stands in for Firebase Crashlytics' key-value map of custom attributes.
package reporting;

import java.util.HashMap;
import java.util.Map;

public final class AttributeHolder {
    public final Map attributes = new HashMap();
}
