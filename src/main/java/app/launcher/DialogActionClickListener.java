/*
 * Handles dialog button taps whose meaning depends on the action code. 0 opens usage-access
 * settings for this package and then cancels the dialog held in payload, 1 records the emulator
 * chosen from a list shown for the ROM dialog, and any other value starts payload as an intent for
 * a result from a settings fragment. Both host and payload are untyped and cast per action, so
 * their actual types must match the code given at construction or a ClassCastException follows.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

import app.menu.AppActionDialog;
import app.emulator.EmulatorType;

import java.util.List;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 for usage access, 1 for emulator choice, anything else for a settings intent.
     */
    public final int action;
    public final Object host;
    public final Object payload;

    public DialogActionClickListener(Object host, int action, Object payload) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object payload = this.payload;
        Object host = this.host;
        switch (action) {
            case 0:
                AppActionDialog appActionDialog = (AppActionDialog) host;
                AlertDialog alertDialog = (AlertDialog) payload;
                LauncherActivity launcherActivity = (LauncherActivity) appActionDialog.activity;
                try {
                    // The package: URI points the settings screen at this app where supported.
                    launcherActivity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + launcherActivity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // Devices without a usage-access screen get a toast instead of a crash.
                    Toast.makeText(launcherActivity, R.string.player_profile_enable_insights_dialog_error_toast, Toast.LENGTH_LONG).show();
                }
                // Runs whether or not the settings screen opened.
                alertDialog.cancel();
                break;
            case 1:
                LauncherActivity activity = (LauncherActivity) host;
                List<? extends EmulatorType> emulators = (List) payload;
                // which is the tapped list position, used directly as an index into the emulator
                // list, whose name is then shown in the ROM dialog's summary.
                activity.pendingEmulator = emulators.get(which);
                ((TextView) activity.romDialog.findViewById(R.id.emulator_app_summary)).setText(activity.pendingEmulator.getEmulatorName());
                // The confirm button is enabled here only when a ROM URI has already been chosen.
                if (activity.pendingRomUri != null) {
                    activity.romDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                dialogInterface.dismiss();
                break;
            // Request code 0 is used for the fragment's result.
            default:
                ((SettingsActivity.SettingsFragment) host).startActivityForResult((Intent) payload, 0);
                break;
        }
    }
}
