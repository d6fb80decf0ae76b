/*
 * Builds the app's menu from the dialog_app_menu layout. Each entry gets a visibility worked out
 * from the app, the collections and the premium flag, and a click listener that carries a numeric
 * action code, so the listener classes carry out the actions. Each listener also gets the dialog.
 * The collection entries are computed from the library's collections against the app's own set
 * before the dialog is shown.
 */
package app.menu;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.emulator.EmulatedApp;
import app.launcher.AppCollection;
import app.launcher.AppIconActionClickListener;
import app.launcher.AppMenuClickListener;
import app.launcher.DialogActionListener;
import app.launcher.LaunchableApp;
import app.launcher.LauncherCallbacks;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of an app, opened by a long press on its tile or on the cover. Entries that don't apply
 * to the app stay hidden; the custom icon, cover image and label entries open the premium screen
 * for users without premium.
 */
public final class AppActionDialog {
    public final LauncherActivity activity;
    public final LaunchableApp app;
    public final LauncherCallbacks callbacks;

    public AppActionDialog(LauncherActivity activity, LaunchableApp app, LauncherCallbacks callbacks) {
        this.activity = activity;
        this.app = app;
        this.callbacks = callbacks;
    }

    /**
     * fromCover: opened from the cover, which is where the icon animation entry applies.
     */
    public final void show(boolean fromCover) {
        // The layout is inflated with no parent and handed to the dialog through setView.
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_app_menu, null);
        // The title is the custom label when it is non-empty, else the app's own label.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_GameLauncher_Dialog)
                .setTitle(!TextUtils.isEmpty(app.customLabel) ? app.customLabel : app.label)
                .setView(view)
                .create();
        final boolean premium = LauncherActivity.isPremiumUser(activity);
        final boolean emulated = app instanceof EmulatedApp;
        // Read once, because both the remove entry's text and its visibility depend on the active
        // collection.
        final AppCollection activeCollection = activity.library.getActiveCollection();

        // Package entries: an emulated game has no package of its own.
        entry(view, R.id.app_menu_info, !emulated, new AppMenuClickListener(this, dialog, 0));
        // The entries share AppMenuClickListener, told apart by the code: 0 info, 1 share, 7
        // uninstall, 2 animate, 4 insights, 8 remove, 3, 5 and 6 the resets.
        entry(view, R.id.app_menu_share, !emulated, new AppMenuClickListener(this, dialog, 1));
        entry(view, R.id.app_menu_uninstall, !emulated, new AppMenuClickListener(this, dialog, 7));
        // The same entry toggles: while app.animateIcon is set, its text becomes the stop wording,
        // but its listener code stays 2.
        entry(view, R.id.app_menu_animate_icon, fromCover, new AppMenuClickListener(this, dialog, 2));
        if (app.animateIcon)
            ((TextView) view.findViewById(R.id.app_menu_animate_icon)).setText(R.string.app_menu_stop_icon_animation);
        // The insights entry is shown only while usage stats access has not been granted.
        entry(view, R.id.app_menu_insights, !SettingsActivity.hasUsageStatsAccess(activity), new AppMenuClickListener(this, dialog, 4));

        // Collections: the ones the app is not in yet are offered; one is added at once, several
        // (or none, which only explains) go through a list.
        final List<AppCollection> others = new ArrayList<>();
        // Every collection the app does not already belong to goes into others; the library's list
        // is cast element by element.
        for (Object collection : activity.library.getCollections())
            if (!app.collections.contains(collection))
                others.add((AppCollection) collection);
        final TextView add = view.findViewById(R.id.app_menu_add_to_collection);
        // With collections A, B and C and the app in A and B, others is [C], so the entry names C
        // and mode 1 adds to it at once. With the app in A alone, others is [B, C] and mode 2
        // receives the whole list.
        if (others.size() == 1) {
            add.setText(activity.getString(R.string.app_menu_add_to_collection, others.get(0).name));
            add.setOnClickListener(new DialogActionListener(this, others.get(0), dialog, 1));
        } else {
            add.setOnClickListener(new DialogActionListener(this, others, dialog, 2));
        }
        final TextView remove = view.findViewById(R.id.app_menu_remove);
        // Removal targets the active collection only, and the entry shows only when the app is in
        // it.
        remove.setText(activity.getString(R.string.app_menu_remove, activeCollection.name));
        entry(view, R.id.app_menu_remove, app.collections.contains(activeCollection), new AppMenuClickListener(this, dialog, 8));

        // Appearance
        premiumEntry(view, R.id.app_menu_custom_icon, R.string.app_menu_custom_icon, premium, new AppIconActionClickListener(this, premium, dialog, 0));
        // Each reset entry shows only when its custom icon URI, image URI or label is non-empty.
        entry(view, R.id.app_menu_reset_icon, !TextUtils.isEmpty(app.customIconUri), new AppMenuClickListener(this, dialog, 3));
        // The premium entries are always visible. Without premium only their text changes; the
        // flag itself is passed to AppIconActionClickListener with code 0 icon, 1 image, 2 label.
        premiumEntry(view, R.id.app_menu_custom_image, R.string.app_menu_custom_image, premium, new AppIconActionClickListener(this, premium, dialog, 1));
        entry(view, R.id.app_menu_reset_image, !TextUtils.isEmpty(app.customImageUri), new AppMenuClickListener(this, dialog, 5));
        premiumEntry(view, R.id.app_menu_edit_label, R.string.app_menu_edit_label, premium, new AppIconActionClickListener(this, premium, dialog, 2));
        entry(view, R.id.app_menu_reset_label, !TextUtils.isEmpty(app.customLabel), new AppMenuClickListener(this, dialog, 6));

        dialog.show();
    }

    /**
     * Visibility and listener are set together. A GONE entry takes no space and still receives its
     * listener.
     */
    private static void entry(View view, int id, boolean shown, View.OnClickListener listener) {
        final View entry = view.findViewById(id);
        entry.setVisibility(shown ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(listener);
    }

    private void premiumEntry(View view, int id, int text, boolean premium, View.OnClickListener listener) {
        // Without premium the entry text becomes app_menu_premium_suffix formatted with the
        // entry's usual text.
        if (!premium)
            ((TextView) view.findViewById(id)).setText(activity.getString(R.string.app_menu_premium_suffix, activity.getString(text)));
        entry(view, id, true, listener);
    }
}
