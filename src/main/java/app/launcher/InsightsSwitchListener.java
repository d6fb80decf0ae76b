/*
 * Intercepts any change to the insights switch. The switch is turned back off, and a dialog about
 * enabling insights is shown. Its settings button is handled by LauncherDialogClickListener in
 * mode 1, and its cancel button by InsightsCancelClickListener.
 */
package app.launcher;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

public final class InsightsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final LauncherActivity activity;
    public final Switch switchView;

    public InsightsSwitchListener(LauncherActivity activity, Switch switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch is forced off whatever isChecked says, so it cannot stay on through this
        // listener.
        this.switchView.setChecked(false);
        LauncherActivity launcherActivity = this.activity;
        new AlertDialog.Builder(launcherActivity, R.style.Theme_GameLauncher_Dialog).setTitle(R.string.player_profile_enable_insights_dialog_title).setMessage(R.string.player_profile_enable_insights_dialog_message).setPositiveButton(R.string.player_profile_enable_insights_dialog_btn_settings, new LauncherDialogClickListener(launcherActivity, 1)).setNegativeButton(R.string.player_profile_enable_insights_dialog_btn_cancel, new InsightsCancelClickListener()).show();
    }
}
