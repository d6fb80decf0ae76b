/*
 * Passes a click on another view on to a Switch, so clicking elsewhere changes the switch.
 */
package app.launcher;

import android.view.View;
import android.widget.Switch;

/**
 * A view click listener that coordinates the expected behavior of switches
 */
public final class SwitchClickListener implements View.OnClickListener {
    public final Switch switchView;
    public final int mode;

    public SwitchClickListener(Switch view, int mode) {
        this.mode = mode;
        this.switchView = view;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 4 call performClick, which toggles the switch and runs its click listeners.
        // Any other mode calls toggle, which flips the checked state and fires any checked-change
        // listener, but sends no click event.
        switch (mode) {
            case 0: {
                switchView.performClick();
                break;
            }
            case 1: {
                switchView.performClick();
                break;
            }
            case 2: {
                switchView.performClick();
                break;
            }
            case 3: {
                switchView.performClick();
                break;
            }
            case 4: {
                switchView.performClick();
                break;
            }
            default: {
                switchView.toggle();
                break;
            }
        }
    }
}
