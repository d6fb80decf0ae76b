/*
 * Restores two string values captured at construction onto the edit dialog's collection when the
 * dialog is cancelled, undoing image choices made while it was open.
 */
package app.launcher;

import android.content.DialogInterface;

import app.launcher.dialog.EditCollectionDialog;

public final class CancelRestoreListener implements DialogInterface.OnCancelListener{

    public final EditCollectionDialog state;
    /**
     * Restored as the collection's background image URI, not as a title.
     */
    public final String savedTitle;
    /**
     * Restored as the collection's default cover image URI.
     */
    public final String savedSummary;

    public CancelRestoreListener(EditCollectionDialog state, String savedTitle,
                                 String savedSummary) {
        this.state = state;
        this.savedTitle = savedTitle;
        this.savedSummary = savedSummary;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((AppCollection) state.tertiary).setBackgroundImageUri(savedTitle);
        ((AppCollection) state.tertiary).setDefaultCoverImageUri(savedSummary);
    }
}
