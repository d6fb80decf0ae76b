package app.launcher;

import com.dranevo.games.LauncherActivity;

import java.util.function.IntFunction;

/**
 * Returns a new String array of the requested size, usable as a toArray generator.
 */
public final class StringArrayGenerator implements IntFunction {
    public StringArrayGenerator() {
    }

    @Override
    public final Object apply(int size) {
        int i = LauncherActivity.NO_FLAGS;
        return new String[size];
    }
}
