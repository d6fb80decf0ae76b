package app.launcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import app.launcher.dialog.EditCollectionDialog;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

/**
 * Cover choices of the edit-collection dialog: 0 the default cover, 1 none, any other a custom
 * image. The summary text holds the choice until CollectionEditConfirmListener reads it.
 */
public final class CoverMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final EditCollectionDialog dialog;
    public final int action;

    public CoverMenuItemListener(EditCollectionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AlertDialog alertDialog = (AlertDialog) dialog.senary;
        if (action == 0 || action == 1) {
            ((TextView) alertDialog.findViewById(R.id.show_cover_summary)).setText(action == 0
                    ? R.string.collection_edit_dialog_cover_image_default : R.string.collection_edit_dialog_cover_image_none);
            // As in refreshCoverPreview(), the most-recent-cover option is dimmed and off without a cover.
            alertDialog.findViewById(R.id.most_recent_cover).setAlpha(action == 0 ? 1.0f : 0.8f);
            alertDialog.findViewById(R.id.most_recent_cover).setEnabled(action == 0);
            alertDialog.findViewById(R.id.most_recent_cover_switch).setEnabled(action == 0);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Request code 2 identifies the collection cover when the result returns.
        ((LauncherActivity) dialog.primary).startActivityForResult(intent, 2);
        return true;
    }
}
