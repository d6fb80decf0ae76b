package app.launcher;

import app.emulator.EmulatedApp;
import app.emulator.EmulatorType;

import java.util.function.Function;

/**
 * Implementation of the Function interface extracting a property selected by mode.
 */
public final class PropertyExtractor implements Function<Object, Object> {

	/** The mode. */
	public final int mode;

	/**
	 * Instantiates a new property extractor.
	 *
	 * @param mode the mode
	 */
	public PropertyExtractor(int mode) {
		this.mode = mode;
	}

	/* (non-Javadoc)
	 * @see java.util.function.Function#apply(java.lang.Object)
	 */
	@Override
	public Object apply(Object input) {
		// The input must match the mode, or the cast throws ClassCastException. Mode 1 fails for
		// any app that is not emulated. Modes 0 and default both return the launch count.
		switch (mode) {
		case 0:
			return ((LaunchableApp) input).launchCount;
		case 1:
			return (EmulatedApp) input;
		case 2:
			return ((AppCollection) input).id;
		case 3:
			return ((AppCollection) input).name;
		case 4:
			return ((EmulatorType) input).getEmulatorName();
		default:
			return ((LaunchableApp) input).launchCount;
		}
	}
}
