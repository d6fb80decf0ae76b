// Stands in for a datatransport uptime clock, chosen by kind (the second clock in the service set).
package clock;

public final class UptimeClock {
    public final int kind;

    public UptimeClock(int kind) {
        this.kind = kind;
    }
}
