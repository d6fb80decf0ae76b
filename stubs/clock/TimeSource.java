// Stands in for a datatransport clock, chosen by kind.
package clock;

public final class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }
}
