/*
 * Handles a tap on one of three customization entries of an app's action dialog: icon image
 * (action 0), cover image (1) or label (any other value). When premium is allowed, the icon and
 * cover entries open the system document picker for an image and store the app on the launcher
 * activity. The label entry opens a second dialog with a prefilled text field and brings up the
 * soft keyboard. Without premium, each entry opens the premium screen with a data URI naming the
 * feature, and in every case the action dialog is dismissed afterwards if it is still showing.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.premium.GetPremiumActivity;

import app.menu.AppActionDialog;

import java.util.Objects;

public final class AppIconActionClickListener implements View.OnClickListener {
    /**
     * Chooses between running the customization and sending the user to the premium screen.
     */
    public final boolean allowPremium;
    public final int action;
    public final AlertDialog dialog;
    public final AppActionDialog host;

    public AppIconActionClickListener(AppActionDialog appActionDialog, boolean allowPremium, AlertDialog alertDialog, int action) {
        this.action = action;
        this.host = appActionDialog;
        this.allowPremium = allowPremium;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AlertDialog alertDialog = this.dialog;
        boolean allowPremium = this.allowPremium;
        AppActionDialog appActionDialog = this.host;
        switch (action) {
            case 0: {
                LaunchableApp app = (LaunchableApp) appActionDialog.app;
                LauncherActivity activity = (LauncherActivity) appActionDialog.activity;
                if (allowPremium) {
                    // OPEN_DOCUMENT with an openable image type lets the user pick any image
                    // document the system can open.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // The read and persistable grants let the returned image URI be read now and
                    // kept readable later, provided the receiver takes the persistable permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // Set before launching, so the activity still holds the target app when the
                    // picker's result comes back.
                    activity.selectedApp = app;
                    try {
                        // Request code 0 marks an icon pick, and the cover branch uses 1, so one
                        // result handler can tell them apart.
                        activity.startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the picker intent, only an error is logged; the
                        // action dialog is still dismissed below.
                        Log.e("f", "Unable to launch open document activity action to customize icon for app '" + app.label + '\'');
                    }
                } else {
                    // The data URI tags which feature the user tried to use.
                    activity.startActivity(new Intent(activity, GetPremiumActivity.class).setData(Uri.parse("app_icon")));
                }
                // Runs after either branch, so the action dialog closes whether or not premium was
                // allowed.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    break;
                }
                break;
            }
            case 1: {
                LaunchableApp app = (LaunchableApp) appActionDialog.app;
                LauncherActivity activity = (LauncherActivity) appActionDialog.activity;
                if (allowPremium) {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    activity.selectedApp = app;
                    try {
                        activity.startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        Log.e("f", "Unable to launch open document activity action to customize image for app '" + app.label + '\'');
                    }
                } else {
                    activity.startActivity(new Intent(activity, GetPremiumActivity.class).setData(Uri.parse("app_cover_image")));
                }
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    break;
                }
                break;
            }
            default: {
                LaunchableApp app = (LaunchableApp) appActionDialog.app;
                LauncherActivity activity = (LauncherActivity) appActionDialog.activity;
                if (allowPremium) {
                    // The positive button is given a null listener here; its real listener is set
                    // below through getButton, which returns the button only once the dialog has
                    // been shown.
                    AlertDialog labelDialog = new AlertDialog.Builder(activity, R.style.Theme_GameLauncher_Dialog).setView(R.layout.dialog_edit_label).setPositiveButton(R.string.app_context_menu_edit_label_dialog_btn_positive, null).setNegativeButton(R.string.app_context_menu_edit_label_dialog_btn_negative, null).show();
                    EditText editText = labelDialog.findViewById(R.id.label);
                    // An unset or empty custom label falls back to the app's own label.
                    editText.setText(!TextUtils.isEmpty(app.customLabel) ? app.customLabel : app.label);
                    editText.setOnEditorActionListener(new EditorDoneListener(0, labelDialog));
                    // Selecting all lets typed text replace the current label at once.
                    editText.selectAll();
                    editText.requestFocus();
                    // The confirm listener gets the text field plus both dialogs, so it can read
                    // the new label and close what is open.
                    labelDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EditLabelConfirmListener(appActionDialog, editText, alertDialog, labelDialog));
                    // On API 30 and later the insets controller shows the keyboard; requireNonNull
                    // throws if the field has no controller. The InputMethodManager request that
                    // follows runs on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowInsetsController windowInsetsController = editText.getWindowInsetsController();
                        Objects.requireNonNull(windowInsetsController);
                        windowInsetsController.show(WindowInsets.Type.ime());
                    }
                    ((InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Same premium route as the other entries, tagged for the label feature.
                    activity.startActivity(new Intent(activity, GetPremiumActivity.class).setData(Uri.parse("app_label")));
                }
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    break;
                }
                break;
            }
        }
    }
}
