/*
 * Confirms a rename from the app action dialog. Non-empty text becomes the app's custom label, is
 * saved through the launcher's library and is logged as an edit_app_label analytics event. The
 * edit dialog is then dismissed whatever the input was. The AppActionDialog must already hold a
 * LaunchableApp, because the app is cast from it.
 */
package app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dranevo.games.LauncherActivity;

import app.menu.AppActionDialog;

import app.emulator.EmulatedApp;

public final class EditLabelConfirmListener implements View.OnClickListener {
    public final AppActionDialog helper;
    public final EditText input;
    public final AlertDialog dialog;
    public final AlertDialog editDialog;

    public EditLabelConfirmListener(AppActionDialog appActionDialog, EditText editText, AlertDialog alertDialog, AlertDialog previousDialog) {
        this.helper = appActionDialog;
        this.input = editText;
        this.dialog = alertDialog;
        this.editDialog = previousDialog;
    }

    @Override
    public final void onClick(View view) {
        AppActionDialog appActionDialog = this.helper;
        LaunchableApp app = (LaunchableApp) appActionDialog.app;
        EditText editText = this.input;

        // Empty input leaves the label unchanged and skips saving and logging, but the dialog
        // below still closes.
        if (!TextUtils.isEmpty(editText.getText())) {
            app.customLabel = editText.getText().toString();
            // Emulated apps also fill in a missing ROM label or emulator icon, using this dialog's context.
            if (app instanceof EmulatedApp) {
                ((EmulatedApp) app).loadLabel(dialog.getContext());
            }

            // With no callbacks, the new label stays only on the in-memory app object and is
            // neither saved nor logged.
            LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
            if (callbacks != null) {
                LauncherActivity launcher = callbacks.activity;
                AppLibrary library = launcher.library;
                library.setCustomLabel(app, app.customLabel);

                launcher.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(launcher, "edit_app_label", null, library, null, app), "edit_app_label");
            }
        }

        // This dismisses editDialog, not the dialog used for context above, and only while it is
        // still showing.
        Dialog aDialog = this.editDialog;
        if (aDialog.isShowing()) {
            aDialog.dismiss();
        }
    }
}
