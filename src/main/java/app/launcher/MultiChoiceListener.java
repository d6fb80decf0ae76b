/*
 * Handles a tick in a multi-choice list of collections. The row's label finds the matching
 * AppCollection by name. The app is then added to or removed from that collection through the
 * launcher's library, depending on the new checked state, and the dialog closes after each tick.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.menu.AppActionDialog;

import java.util.List;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final AppActionDialog actionDialog;
    public final AlertDialog dialog;
    public final List collections;
    public final String[] labels;

    public MultiChoiceListener(AppActionDialog appActionDialog, List collections, String[] labels, AlertDialog alertDialog) {
        this.actionDialog = appActionDialog;
        this.collections = collections;
        this.labels = labels;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        AppActionDialog appActionDialog = this.actionDialog;
        LaunchableApp app = appActionDialog.app;
        // Rows match by name, not by position. For example, with labels {Racing, Puzzle} and which
        // 1, the first collection named Puzzle is used. No match gives null, and nothing changes.
        AppCollection collection = (AppCollection) this.collections.stream().filter(new CollectionNameMatcher(this.labels, which)).findFirst().orElse(null);
        AppLibrary library = appActionDialog.activity.library;
        if (collection != null && library != null) {
            if (isChecked) {
                library.addGameToCollection(app, collection);
            } else {
                library.removeGameFromCollection(app, collection);
            }
        }

        // Closing after each tick allows only one membership change each time the list is opened.
        AlertDialog ad = this.dialog;
        if (ad.isShowing()) {
            ad.dismiss();
        }
    }
}
