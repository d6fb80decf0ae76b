/*
 * One click listener class serves two roles, chosen by the kind passed at construction. Kind 0
 * treats the target as a GameListAdapter and opens the launcher's add-app dialog. Any other kind
 * treats the target as a settings fragment and opens the system default-apps screen. The target
 * must match the kind, or the cast in onClick throws ClassCastException.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                GameListAdapter adapter = (GameListAdapter) this.target;
                if (adapter.clickListener != null) {
                    LauncherActivity activity = adapter.clickListener.activity;
                    activity.showAddAppDialog();
                }

                break;
            }

            default: {
                SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) this.target;
                // When no activity handles this settings action, the catch logs a warning and
                // shows a long toast so the click does not crash the app.
                try {
                    // Because the fragment starts the activity, the result for request code 1
                    // comes back to that fragment's onActivityResult.
                    fragment.startActivityForResult(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"), 1);
                } catch (ActivityNotFoundException ex) {
                    Log.w("SettingsActivity", "Unable to start default apps settings activity", ex);
                    Toast toast = Toast.makeText(fragment.getActivity(), R.string.settings_default_launcher_error_toast, Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            }
        }
    }
}
