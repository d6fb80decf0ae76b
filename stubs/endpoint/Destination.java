// Stands in for the datatransport destination (CCT destination): its name and extras.
package endpoint;

public final class Destination {
    public final String name;
    public final Object extras;

    public Destination(String name, Object extras) {
        this.name = name;
        this.extras = extras;
    }
}
