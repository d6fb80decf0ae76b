package app.launcher;

import android.text.TextUtils;

import app.emulator.EmulatedApp;

import java.util.function.Predicate;

/**
 * Picks library apps of one kind, chosen by mode; test() lists what each mode matches.
 */
public final class LibraryFilter implements Predicate<LaunchableApp> {

	/** The mode. */
	public final int mode;

	/**
	 * Instantiates a new library filter.
	 *
	 * @param mode the mode
	 */
	public LibraryFilter(int mode) {
		this.mode = mode;
	}

	@Override
	public boolean test(LaunchableApp item) {
		// Several modes share a test. Modes 1, 3 and 5 match emulated apps, 2 and 10 match
		// non-games, 7 and 9 match non-emulated games, and 0 and default match apps launched at
		// least once.
		switch (mode) {
		case 0:
			return item.launchCount > 0;
		case 1:
			return item instanceof EmulatedApp;
		case 2:
			return !item.isGame;
		case 3:
			return item instanceof EmulatedApp;
		case 4:
			// A null or empty version matches.
			return TextUtils.isEmpty(item.version);
		case 5:
			return (item instanceof EmulatedApp);
		case 6:
			// This matches apps in any collection, or apps removed from the default collection.
			return !item.collections.isEmpty() || item.defaultCollectionRemoved;
		case 7:
			return item.isGame && !(item instanceof EmulatedApp);
		case 8:
			return !item.collections.isEmpty();
		case 9:
			return item.isGame && !(item instanceof EmulatedApp);
		case 10:
			return !item.isGame;
		default:
			return item.launchCount > 0;
		}
	}
}
