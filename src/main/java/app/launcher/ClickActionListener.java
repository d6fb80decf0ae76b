/*
 * Routes a view click to one of five actions, chosen by an integer code given at construction. The
 * owner and target objects are cast to different types for each code, so each code must be paired
 * with matching objects or the cast throws ClassCastException. Codes 0 and 1 work on the
 * collection edit dialog: its tertiary field is read as the collection being edited, senary as its
 * AlertDialog and primary as the launcher activity.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

import app.launcher.dialog.EditCollectionDialog;

/**
 * Click actions: 0 removes the collection's background image, 1 picks its cover image, 2 and 3
 * launch an app from the game list or the cover, and any other opens the add-ROM dialog.
 */
public final class ClickActionListener implements View.OnClickListener {

    public final Object owner;
    public final int action;
    public final Object target;

    public ClickActionListener(Object owner, int action, Object target) {
        this.action = action;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final EditCollectionDialog editDialog = (EditCollectionDialog) owner;
                final ImageView imageView = (ImageView) target;
                // Remove the URI from the cached collection object
                ((AppCollection) editDialog.tertiary).setBackgroundImageUri(null);
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
                ((AlertDialog) editDialog.senary).findViewById(R.id.background_summary).setVisibility(View.VISIBLE);
                ((AlertDialog) editDialog.senary).findViewById(R.id.background_remove).setVisibility(View.GONE);
                break;
            }
            case 1: {
                final EditCollectionDialog editDialog = (EditCollectionDialog) owner;
                final ViewGroup rootLayout = (ViewGroup) target;
                final AppCollection appCol = (AppCollection) editDialog.tertiary;
                final LauncherActivity launcher = (LauncherActivity) editDialog.primary;

                // With a custom cover already set, the picker opens directly. Otherwise a popup
                // offers default, none or custom, each handled by a CoverMenuItemListener with
                // mode 0, 1 or 2 in that order.
                if (!TextUtils.isEmpty(appCol.defaultCoverImageUri)) {
                    final Intent pickImageIntent =
                            new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                    // Read and persistable grants are requested so the chosen document URI can be
                    // read, and its permission kept, when the result arrives under request code 2.
                    pickImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pickImageIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    launcher.startActivityForResult(pickImageIntent, 2);
                } else {
                    final PopupMenu menu = new PopupMenu(launcher, rootLayout, Gravity.TOP | Gravity.END, 0, R.style.Theme_GameLauncher_Dialog_Popup);
                    menu.getMenu().add(R.string.collection_edit_dialog_cover_image_default)
                            .setOnMenuItemClickListener(new CoverMenuItemListener(editDialog, 0));
                    menu.getMenu().add(R.string.collection_edit_dialog_cover_image_none)
                            .setOnMenuItemClickListener(new CoverMenuItemListener(editDialog, 1));
                    menu.getMenu().add(R.string.collection_edit_dialog_cover_image_custom)
                            .setOnMenuItemClickListener(new CoverMenuItemListener(editDialog, 2));
                    menu.show();
                }
                break;
            }
            case 2: {
                final GameListAdapter adapter = (GameListAdapter) owner;
                final LaunchableApp entry = (LaunchableApp) target;
                // The adapter's click listener may be null, in which case the click does nothing.
                if (adapter.clickListener != null) {
                    adapter.clickListener.activity.launchApp(entry);
                }
                break;
            }
            case 3: {
                final LauncherActivity launcher = (LauncherActivity) owner;
                final LaunchableApp entry = (LaunchableApp) target;
                launcher.launchApp(entry);
                break;
            }
            default: {
                final LauncherActivity launcher = (LauncherActivity) owner;
                final AlertDialog romDialog = (AlertDialog) target;
                // The dialog is closed only if it is still showing, and this happens before the
                // add-ROM dialog is requested.
                if (romDialog.isShowing()) {
                    romDialog.dismiss();
                }
                launcher.showAddRomDialog();
                break;
            }
        }
    }
}
