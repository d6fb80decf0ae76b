/*
 * Runs one entry of an app's context menu, chosen by the action code given at construction: 0 app
 * info settings, 1 share a store link, 2 toggle icon animation, 3 and 5 post library update tasks,
 * 4 ask to enable usage access, 6 clear the custom label, 7 uninstall, and any other value removes
 * the app from the active collection. Library changes and analytics logging go through the host's
 * callbacks and are skipped when those are null. Intents that need only the activity still launch
 * without callbacks. Each branch ends by dismissing the menu dialog if it is still showing, so the
 * menu never stays open after a choice.
 */
package app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

import app.menu.AppActionDialog;
import app.emulator.EmulatedApp;

public final class AppMenuClickListener implements View.OnClickListener {
    /**
     * Fixed per menu entry; an unknown value falls through to removal from the active collection.
     */
    public final int action;
    public final AlertDialog dialog;
    public final AppActionDialog host;

    public AppMenuClickListener(AppActionDialog appActionDialog, AlertDialog alertDialog, int action) {
        this.action = action;
        this.host = appActionDialog;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Dialog dialog = this.dialog;
        AppActionDialog appActionDialog = this.host;
        switch (action) {
            case 0: {
                // Opens the system details page for the app, addressed by a package: URI built
                // from its package name.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + ((LaunchableApp) appActionDialog.app).packageName));
                ((LauncherActivity) appActionDialog.activity).startActivity(intent);
                // Callbacks may be null; then only analytics is skipped, since the settings screen
                // has already been started.
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    LauncherActivity activity = callbacks.activity;
                    // The bundle is built from the event name, the activity, its library and the
                    // app, and the same name is passed again as the event name.
                    activity.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(activity, "view_app_info", null, activity.library, null, app), "view_app_info");
                }
                // Every branch returns after this check, so no case falls through to the next.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                // A plain-text SEND intent carries the app label as subject and a formatted
                // message as text.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // Two format arguments fill the share text: the app label and a store details URL
                // made from the package name.
                Object[] formatArgs = new Object[2];
                LaunchableApp sharedApp = (LaunchableApp) appActionDialog.app;
                intent.putExtra("android.intent.extra.SUBJECT", sharedApp.label);
                LauncherActivity hostActivity = (LauncherActivity) appActionDialog.activity;
                intent.putExtra("android.intent.extra.TITLE", hostActivity.getString(R.string.app_context_menu_share_link_chooser_title));
                formatArgs[0] = sharedApp.label;
                formatArgs[1] = "https://play.google.com/store/apps/details?id=" + sharedApp.packageName;
                intent.putExtra("android.intent.extra.TEXT", hostActivity.getString(R.string.app_context_menu_share_link_chooser_text, formatArgs));
                // Wrapped in a chooser so the user picks the target app each time, titled with the
                // same string as the TITLE extra.
                hostActivity.startActivity(Intent.createChooser(intent, hostActivity.getText(R.string.app_context_menu_share_link_chooser_title)));
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    LauncherActivity activity = callbacks.activity;
                    activity.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(activity, "share_app_link", null, activity.library, null, app), "share_app_link");
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    // Flips the per-app animation flag, then asks the activity to update the cover
                    // image with argument false so the change can show.
                    app.animateIcon = !app.animateIcon;
                    LauncherActivity activity = callbacks.activity;
                    activity.updateCoverImage(false);
                    activity.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(activity, "toggle_app_icon_animation", null, activity.library, null, app), "toggle_app_icon_animation");
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 3: {
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    AppLibrary library = callbacks.activity.library;
                    // The update runs later on the library's handler rather than inside this
                    // click; mode 0 here and mode 1 in action 5 select different work in the task.
                    library.handler.post(new LibraryUpdateTask(library, null, app, 0));
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 4:
                // Shows a second dialog whose positive button opens usage-access settings and
                // whose negative cancels. Both are handed this menu dialog, which is itself
                // dismissed right after the new dialog shows.
                new AlertDialog.Builder((LauncherActivity) appActionDialog.activity, R.style.Theme_GameLauncher_Dialog).setTitle(R.string.player_profile_enable_insights_dialog_title).setMessage(R.string.player_profile_enable_insights_dialog_message).setPositiveButton(R.string.player_profile_enable_insights_dialog_btn_settings, new DialogActionClickListener(appActionDialog, 0, dialog)).setNegativeButton(R.string.player_profile_enable_insights_dialog_btn_cancel, new SettingsResetClickListener(dialog, 0)).show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 5: {
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    AppLibrary library = callbacks.activity.library;
                    // Same as action 3 but with mode 1.
                    library.handler.post(new LibraryUpdateTask(library, null, app, 1));
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 6: {
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    // Runs only when callbacks exist; passes null as the new label for this app.
                    callbacks.activity.library.setCustomLabel(app, null);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 7: {
                // Asks the system to uninstall the app; the result of the uninstall is not
                // observed here.
                Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
                intent.setData(Uri.parse("package:" + ((LaunchableApp) appActionDialog.app).packageName));
                ((LauncherActivity) appActionDialog.activity).startActivity(intent);
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    LauncherActivity activity = callbacks.activity;
                    activity.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(activity, "uninstall_app", null, activity.library, null, app), "uninstall_app");
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                LauncherCallbacks callbacks = (LauncherCallbacks) appActionDialog.callbacks;
                if (callbacks != null) {
                    LauncherActivity activity = callbacks.activity;
                    LaunchableApp app = (LaunchableApp) appActionDialog.app;
                    AppLibrary library = activity.library;
                    // Removes the app only from the collection that is active now, then refreshes
                    // the info bars.
                    library.removeGameFromCollection(app, library.getActiveCollection());
                    activity.refreshInfoBars();
                    String eventName = "remove_app";
                    FirebaseAnalytics firebaseAnalytics = activity.analytics;
                    // Emulated apps log under their own event name, while the bundle is still
                    // built with remove_app.
                    if (app instanceof EmulatedApp) {
                        eventName = "remove_emulated_game";
                    }
                    firebaseAnalytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(activity, "remove_app", null, activity.library, null, app), eventName);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
