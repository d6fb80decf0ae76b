// Stands in for a minified library task chosen by kind (kind 3: work for an emoji2 metadata
// repository). It keeps its kind and payload; the library work itself is not part of the app.
package work;

public final class WorkRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public WorkRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
    }
}
