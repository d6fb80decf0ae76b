// Stands in for the datatransport Encoding: the encoding's name.
package encoding;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
