// Stands in for a minified datatransport helper chosen by kind (a second clock in the service
// set).
package update;

public final class UpdateTask {
    public final int kind;

    public UpdateTask(int kind) {
        this.kind = kind;
    }
}
