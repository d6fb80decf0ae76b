/*
 * Handles dialog buttons that either cancel a dialog (action 0) or reset the background music
 * folder through a settings fragment (any other value). The stored object is typed as a
 * context-menu listener, which both kinds passed here implement, and is cast per action.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.dranevo.games.SettingsActivity;

public final class SettingsResetClickListener implements DialogInterface.OnClickListener {
    /**
     * Must match the kind of object given as listener, or the cast in onClick fails.
     */
    public final int action;
    public final View.OnCreateContextMenuListener listener;

    public SettingsResetClickListener(View.OnCreateContextMenuListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        View.OnCreateContextMenuListener listener = this.listener;
        switch (action) {
            case 0:
                ((AlertDialog) listener).cancel();
                break;
            default:
                ((SettingsActivity.SettingsFragment) listener).validateMusicFolder(null);
                Log.i("SettingsActivity", "User reset to default background music");
                break;
        }
    }
}
