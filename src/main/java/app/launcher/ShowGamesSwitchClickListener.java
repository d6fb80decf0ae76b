/*
 * Handles clicks on views of a dialog: action 0 forwards the click to the dialog's show-games
 * switch, while action 1 and any other value both dismiss the dialog if it is showing.
 */
package app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.dranevo.games.R;

public final class ShowGamesSwitchClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public ShowGamesSwitchClickListener(AlertDialog alertDialog, int action) {
        this.action = action;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0: {
                // performClick runs the switch's own listeners, so a tap elsewhere acts exactly
                // like a tap on the switch.
                dialog.findViewById(R.id.show_games_switch).performClick();
                break;
            }
            case 1: {
                // The isShowing check keeps a second tap from dismissing an already closed dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    break;
                }
                break;
            }
            default: {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    break;
                }
                break;
            }
        }
    }
}
