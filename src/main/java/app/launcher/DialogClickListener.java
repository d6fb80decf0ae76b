package app.launcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import app.launcher.dialog.EditCollectionDialog;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.premium.GetPremiumActivity;

/**
 * Clicks in the edit-collection dialog. Action 1 picks a background image and 5 toggles the
 * add-games box; 0, 2, 3 and 4 open the premium screen for the cover image, the background image
 * and the recent and library grid sizes.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final EditCollectionDialog dialog;
    public final int action;

    public DialogClickListener(EditCollectionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LauncherActivity launcher = (LauncherActivity) dialog.primary;
        switch (action) {
            case 1: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // Request code 3 identifies the collection background when the result returns.
                launcher.startActivityForResult(intent, 3);
                break;
            }
            case 5:
                ((CheckBox) ((AlertDialog) dialog.senary).findViewById(R.id.add_games_checkbox)).toggle();
                break;
            default: {
                String entry = action == 0 ? "collection_cover_image" : action == 2 ? "collection_background_image"
                        : action == 3 ? "collection_recent_grid_size" : "collection_library_grid_size";
                launcher.startActivity(new Intent(launcher, GetPremiumActivity.class).setData(Uri.parse(entry)));
                break;
            }
        }
    }
}
