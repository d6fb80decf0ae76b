/*
 * IntFunction that returns a new String array of the requested length, the form Stream.toArray
 * takes to build a typed array.
 */
package app.launcher;

import java.util.function.IntFunction;

public final class StringArrayGenerator implements IntFunction {
    public StringArrayGenerator() {
    }

    @Override
    public final Object apply(int size) {
        return new String[size];
    }
}
