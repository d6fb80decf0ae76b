// Stands in for a Crashlytics report custom attribute: key and value.
package report;

public final class CustomAttribute {
    public final String key;
    public final String value;

    public CustomAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
