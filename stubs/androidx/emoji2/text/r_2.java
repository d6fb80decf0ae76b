// Stands in for the minified stack-trace trimming strategy of Firebase Crashlytics: i() returns
// the frames to keep. The strategy is supplied by an implementation.
package androidx.emoji2.text;

public interface r_2 {
    StackTraceElement[] i(StackTraceElement[] frames);
}
