// Stands in for Firebase Crashlytics' key-value map: its entries and the single value update()
// sets; truncate() trims a string and cuts it to a maximum length.
package keys;

import java.util.HashMap;
import java.util.Map;

public final class KeyValueMap {
    public final Map entries = new HashMap();
    public String value;

    public static String truncate(int maxLength, String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }

    public synchronized boolean update(String newValue) {
        if (newValue == null ? value == null : newValue.equals(value)) {
            return false;
        }
        value = newValue;
        return true;
    }
}
