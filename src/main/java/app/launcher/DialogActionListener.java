/*
 * Handles clicks for several launcher dialogs and views, with the int action code choosing the
 * behaviour and the three Object fields holding whatever that behaviour needs. Each branch casts
 * the fields to the types it expects, so a listener built with the wrong objects for its code
 * fails with a ClassCastException on click. The three-argument constructor always builds code 7,
 * which falls to the default branch and adds the apps picked in the add-app adapter to the active
 * collection. The other branches toggle an app's selection, add an app to collections, edit a
 * collection's images, switch collections or expand the most-used list.
 */
package app.launcher;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.menu.AppActionDialog;

import app.launcher.dialog.EditCollectionDialog;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

import java.util.ArrayList;
import java.util.List;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * The meaning of secondary, primary and tertiary depends on action: code 0 stores the adapter,
     * view holder and app, and code 5 stores the launcher, collection and its label view.
     */
    public final Object secondary;
    public final Object tertiary;
    public final Object primary;
    public final int action;

    public DialogActionListener(LauncherActivity launcher, AddAppAdapter adapter, AlertDialog dialog) {
        this.action = 7;
        this.primary = launcher;
        this.secondary = adapter;
        this.tertiary = dialog;
    }

    public DialogActionListener(Object secondary, Object primary, Object tertiary, int action) {
        this.action = action;
        this.secondary = secondary;
        this.primary = primary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final AddAppAdapter adapter = ((AddAppAdapter) secondary);
                final AlertDialog alertDialog = adapter.dialog;
                final AppViewHolder viewHolder = (AppViewHolder) primary;
                final LaunchableApp app = (LaunchableApp) tertiary;
                final View appView = viewHolder.itemView;
                final View appCheckbox = viewHolder.iconView;
                final View backgroundView = viewHolder.appItem;
                // Half the platform short animation time; a short time of 200 ms gives 100 ms for
                // this turn to 90 degrees, after which IconFlipRunnable takes over with the same
                // duration.
                final int duration = appView.getResources().getInteger(android.R.integer.config_shortAnimTime) / 2;
                final ArrayList<LaunchableApp> selectedItems = adapter.selectedItems;
                // An app not yet selected gets the highlighted background and is added; the end
                // action is passed code 0 here and code 1 on deselection.
                if (!selectedItems.contains(app)) {
                    backgroundView.setBackgroundResource(R.drawable.btn_add_app_rectangular_ripple);
                    appCheckbox.animate()
                            .rotationY(90f)
                            .setDuration(duration)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(new IconFlipRunnable(viewHolder, duration, 0))
                            .start();
                    selectedItems.add(app);
                } else {
                    backgroundView.setBackgroundResource(R.drawable.btn_transparent_rectangular_ripple);
                    appCheckbox.animate()
                            .rotationY(90f)
                            .setDuration(duration)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(new IconFlipRunnable(viewHolder, duration, 1))
                            .start();
                    viewHolder.selectedView.setVisibility(View.GONE);
                    selectedItems.remove(app);
                }
                // The adapter may have no dialog; when it has one, its positive button is enabled
                // only while at least one app is selected.
                if (alertDialog != null) {
                    final boolean enabled = !selectedItems.isEmpty();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enabled);
                }
                break;
            }
            case 1: {
                final LauncherActivity launcher = (LauncherActivity) ((AppActionDialog) secondary).activity;
                final AppCollection collection = (AppCollection) primary;
                final AlertDialog alertDialog = (AlertDialog) tertiary;
                final AppLibrary library = launcher.library;
                // Adding is skipped when the launcher has no library, but the picker dialog is
                // still dismissed.
                if (library != null) {
                    library.addGameToCollection((LaunchableApp) ((AppActionDialog) secondary).app, collection);
                }
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                break;
            }
            case 2: {
                final LauncherActivity launcher = (LauncherActivity) ((AppActionDialog) secondary).activity;
                final List<AppCollection> collections = (List<AppCollection>) primary;
                final AlertDialog alertDialog = (AlertDialog) tertiary;
                final int size = collections.size();
                // Names are built in list order, so items and collections share indices when both
                // are passed to MultiChoiceListener; the positive button has no listener and only
                // closes.
                if (size > 0) {
                    final String[] items = new String[size];
                    for (int i = 0; i < size; i++) {
                        items[i] = collections.get(i).name;
                    }
                    new AlertDialog.Builder(launcher, R.style.Theme_GameLauncher_Dialog)
                            .setTitle(R.string.app_context_menu_add_to_collection_dialog_title)
                            .setMultiChoiceItems(items, null, new MultiChoiceListener((AppActionDialog) secondary, collections, items, alertDialog))
                            .setPositiveButton(R.string.app_context_menu_add_to_collection_dialog_btn_positive, null)
                            .show();
                } else {
                    // With no collections, a toast naming the app appears instead; the calling
                    // dialog is dismissed in both cases.
                    Toast.makeText(launcher, launcher.getString(R.string.app_context_menu_add_to_collection_dialog_error_toast,
                            ((LaunchableApp) ((AppActionDialog) secondary).app).label), Toast.LENGTH_LONG).show();
                }
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                break;
            }
            case 3: {
                // Clears the collection's custom cover, shows the default-cover text in place of
                // the image, and hides the remove button found in the edit dialog held in senary.
                final EditCollectionDialog dialog = (EditCollectionDialog) secondary;
                final TextView coverImageTextView = (TextView) primary;
                final ImageView coverImageView = (ImageView) tertiary;
                ((AppCollection) dialog.tertiary).setDefaultCoverImageUri(null);
                coverImageTextView.setText(R.string.collection_edit_dialog_cover_image_default);
                coverImageTextView.setVisibility(View.VISIBLE);
                coverImageView.setVisibility(View.GONE);
                ((AlertDialog) dialog.senary).findViewById(R.id.show_cover_remove).setVisibility(View.GONE);
                break;
            }
            case 4: {
                final EditCollectionDialog dialog = (EditCollectionDialog) secondary;
                // Both paths are fixed when the listener is built; the click writes them to the
                // collection being edited and closes the edit dialog.
                final String backgroundImagePath = (String) primary;
                final String coverImagePath = (String) tertiary;
                ((AppCollection) dialog.tertiary).setBackgroundImageUri(backgroundImagePath);
                ((AppCollection) dialog.tertiary).setDefaultCoverImageUri(coverImagePath);
                if (((AlertDialog) dialog.senary).isShowing()) {
                    ((AlertDialog) dialog.senary).dismiss();
                }
                break;
            }
            case 5: {
                final LauncherActivity launcher = (LauncherActivity) secondary;
                final AppCollection collection = (AppCollection) primary;
                final TextView collectionView = (TextView) tertiary;
                // Tapping the collection that is already active, with the player profile hidden,
                // long-clicks its label at the centre instead of switching; a 200x60 label is
                // long-clicked at (100, 30).
                if (collection.equals(launcher.library.getActiveCollection()) && !launcher.playerProfileShown) {
                    collectionView.performLongClick(collectionView.getWidth() / 2, collectionView.getHeight() / 2);
                } else {
                    launcher.switchCollection(collection);
                }
                break;
            }
            case 6: {
                final LauncherActivity launcher = (LauncherActivity) secondary;
                final TextView showAllView = (TextView) primary;
                final Period period = (Period) tertiary;
                showAllView.setVisibility(View.GONE);
                launcher.showAllUsedApps = true;
                // The list shown comes from the clicked view's tag and is skipped when the tag is
                // not a Period, while the analytics bundle records the period held in tertiary.
                final Object tag = view.getTag();
                if (tag instanceof Period) {
                    launcher.showMostUsedApps((Period) tag);
                }
                final Bundle bundle = AnalyticsHelper.buildLibraryBundle(launcher, "view_more_top_apps", launcher.library);
                bundle.putString("app_usage_period", period.title);
                launcher.analytics.logEvent(bundle, "view_more_top_apps");
                break;
            }
            default: {
                final LauncherActivity launcher = (LauncherActivity) primary;
                final AddAppAdapter adapter = (AddAppAdapter) secondary;
                final AlertDialog alertDialog = (AlertDialog) tertiary;
                // Iterates over a copy, so the loop sees a fixed set even if the adapter's list
                // changes while apps are added.
                final ArrayList<LaunchableApp> selectedItemsCopy = new ArrayList<>(adapter.selectedItems);
                for (final LaunchableApp app : selectedItemsCopy) {
                    // When the default collection is active, each app's defaultCollectionRemoved
                    // flag is cleared before it is added; each app is logged as its own add_app
                    // event.
                    if (launcher.library.isDefaultCollectionActive()) {
                        app.defaultCollectionRemoved = false;
                    }
                    launcher.library.addGameToCollection(app, launcher.library.getActiveCollection());
                    launcher.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(launcher,
                            "add_app", null, launcher.library, null, app), "add_app");
                }
                // Info bars are refreshed once after the loop, then the add dialog closes.
                launcher.refreshInfoBars();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        }
    }
}
