package app.launcher;

/**
 * Theme attributes helper class.
 */
public abstract class ThemeAttributes {

	/** The Constant attrs. */
	public final static int[] attrs = new int[] {
		2130968813,
		2130968814,
		2130968815,
		2130968816,
		2130968817,
	};

}
