package app.launcher;

import com.dranevo.games.SettingsActivity;

import java.util.function.Consumer;

/**
 * Sets the given result on the settings fragment's activity and finishes it.
 */
public final class SettingsResultConsumer implements Consumer<Integer> {

	/** The fragment. */
	public final SettingsActivity.SettingsFragment fragment;

	/**
	 * Instantiates a new settings result consumer.
	 *
	 * @param fragment the fragment
	 */
	public SettingsResultConsumer(SettingsActivity.SettingsFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void accept(Integer result) {
    	// The result is set before finish() is called on the same object.
    	fragment.requireActivity().setResult(result);
        // Finish the hosting activity
    	fragment.requireActivity().finish();
    }
}
