// Stands in for a minified string helper: concat() joins a prefix and a value.
package text;

public final class Strings {
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
