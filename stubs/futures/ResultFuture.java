// Stands in for a resolvable future (AndroidX concurrent futures): it stores the value or the
// exception it is completed with.
package futures;

public class ResultFuture {
    public Object value;
    public Throwable exception;
    public boolean done;

    public synchronized boolean set(Object value) {
        if (done) {
            return false;
        }
        this.value = value;
        done = true;
        return true;
    }

    public synchronized boolean setException(Throwable exception) {
        if (done) {
            return false;
        }
        this.exception = exception;
        done = true;
        return true;
    }
}
