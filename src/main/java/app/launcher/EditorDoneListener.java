/*
 * Lets the keyboard's Done action confirm a dialog. With actionType 0 the target is an
 * AlertDialog; with any other value it is an EditCollectionDialog whose senary field holds the
 * AlertDialog. In both cases Done clicks the positive button and reports the event as handled, so
 * the keyboard reuses the button's confirm logic.
 */
package app.launcher;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.launcher.dialog.EditCollectionDialog;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final int actionType;
    public final Object target;
    public EditorDoneListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled;
        if (actionType == 0) {
            AlertDialog dialog = (AlertDialog) target;
            // Done taps the positive button, so the keyboard reuses the button's confirm
            // logic. Other actions return false so default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                handled = true;
            } else {
                handled = false;
            }
        } else {
            // The two branches differ only in where the AlertDialog comes from. Here senary must
            // hold an AlertDialog, or the cast throws.
            EditCollectionDialog editDialog = (EditCollectionDialog) this.target;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AlertDialog dialog = (AlertDialog) editDialog.senary;
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                handled = true;
            } else {
                handled = false;
            }
        }

        return handled;
    }
}
