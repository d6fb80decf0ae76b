package app.launcher;

import android.content.DialogInterface;

/**
 * The enable-insights dialog's cancel button: closes the dialog and leaves the switch off.
 */
public final class InsightsCancelClickListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
