/*
 * Forwards each toggle of a compound button to the activity's filterAppList, together with the
 * adapter item and the label field's text. The text is read at the moment of the toggle, not when
 * the listener is built.
 */
package app.launcher;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.dranevo.games.LauncherActivity;

public final class CustomLabelListener implements CompoundButton.OnCheckedChangeListener {

	public final AddAppAdapter item;
	public final LauncherActivity activity;
	public final EditText labelInput;

	public CustomLabelListener(final LauncherActivity activity, final AddAppAdapter item,
                        final EditText editText) {
		this.activity = activity;
		this.item = item;
		this.labelInput = editText;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean checked) {
		activity.filterAppList(item, checked, labelInput.getText().toString());
	}
}
