/*
 * Handles clicks in several launcher dialogs, choosing what to do from the action code given at
 * construction. The actions are: switch collections, open usage access settings, set the active
 * collection's sort order, open a store page, or reset the emulator choice in the add-ROM dialog.
 * Only the collection and sorting actions read the which argument.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

/**
 * Click listener for the launcher's dialogs
 */
public final class LauncherDialogClickListener implements DialogInterface.OnClickListener {

    public final LauncherActivity activity;
    public final int action;

    public LauncherDialogClickListener(LauncherActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                AppCollection col = null;
                // Switch to the selected collection
                synchronized (activity.library.collectionsLock) {
                    if ((which >= 0) && (which < activity.library.collections.size())) {
                        col = (AppCollection) activity.library.collections.get(which);
                    }
                }
                if (col != null) {
                    activity.switchCollection(col);
                }
                dialog.dismiss();
                break;
            }
            case 1: {
                try {
                    // If the settings screen is missing, a toast is shown instead of a crash; the
                    // dialog is cancelled either way.
                    activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, R.string.player_profile_enable_insights_dialog_error_toast, Toast.LENGTH_LONG).show();
                }
                dialog.cancel();
                break;
            }
            case 2: {
                int sorting;
                // Maps the list position to a stored sorting code: 1 gives 11, 2 gives 3, 3 gives
                // 9, 4 gives 5, and 0 or any other value gives 0. For example, choosing the fourth
                // entry (which 3) stores 9 in the active collection, which is then saved before
                // the info bars refresh.
                switch (which) {
                    case 1: {
                        sorting = 11;
                        break;
                    }
                    case 2: {
                        sorting = 3;
                        break;
                    }
                    case 3: {
                        sorting = 9;
                        break;
                    }
                    case 4: {
                        sorting = 5;
                        break;
                    }
                    default: {
                        sorting = 0;
                        break;
                    }
                }
                AppCollection col = activity.library.getActiveCollection();
                col.librarySorting = sorting;
                activity.library.updateCollection(col);
                activity.refreshInfoBars();
                activity.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(activity, "sort_library",
                                null, activity.library, col, null), "sort_library");
                break;
            }
            case 3: {
                final String url = "https://play.google.com/store/apps/details?id=com.dranevo.thermal&utm_source=app-gamelauncher&utm_campaign=install";
                try {
                    final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(viewIntent);
                } catch (ActivityNotFoundException|SecurityException ex) {
                    Log.w("LauncherActivity", "Unable to view Thermal Monitor app on Google Play", ex);
                }
                activity.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(activity, "view_thermal_monitor",
                        activity.library), "view_thermal_monitor");
                break;
            }
            default: {
                // Clears the pending emulator, restores the default summary text and disables the
                // dialog's positive button while no emulator is pending.
                activity.pendingEmulator = null;
                TextView summary = activity.romDialog.findViewById(R.id.emulator_app_summary);
                summary.setText(activity.getString(R.string.library_add_rom_dialog_emulator_summary));
                activity.romDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                break;
            }
        }
    }
}
