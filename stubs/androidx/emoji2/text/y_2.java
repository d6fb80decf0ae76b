// Stands in for a minified class used two ways: emoji2's metadata repository (typeface and
// metadata; o is the task queue it hands work to) and a trimmed throwable (message, class name,
// trimmed frames in n, cause). It stores what it is given.
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class y_2 {
    public Typeface typeface;
    public Object metadata;
    public String message;
    public String className;
    public Object n;
    public y_2 cause;
    public int kind;
    public Object o;

    public y_2(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    public y_2(String message, String className, StackTraceElement[] frames, y_2 cause, int kind) {
        this.message = message;
        this.className = className;
        this.n = frames;
        this.cause = cause;
        this.kind = kind;
    }
}
