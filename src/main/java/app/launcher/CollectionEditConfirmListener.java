/*
 * Handles the confirm button of the collection edit dialog. It checks the typed name, then copies
 * the switch states, cover summary and seek bar values into the dialog's collection. When a new
 * collection is created with the add-games box ticked and no default exists, it becomes the
 * default collection and games are added to it. It then updates or adds the collection in the
 * library, dismisses the dialog, refreshes the launcher and logs an analytics event. The dialog
 * passes shared state in generic slots cast here: primary activity, secondary library, tertiary
 * collection, quinary callbacks, senary AlertDialog and septenary analytics.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.launcher.dialog.EditCollectionDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class CollectionEditConfirmListener implements View.OnClickListener {
    public final EditCollectionDialog state;
    public final EditText nameField;
    public final Switch mostRecentCoverSwitch;
    public final Switch showInfoSwitch;
    public final Switch showLabelsSwitch;
    public final Switch recentlyPlayedSwitch;
    /**
     * True when editing an existing collection. False when creating one, which allows the
     * default-collection path, calls addCollection instead of updateCollection and logs
     * "add_collection" instead of "edit_collection".
     */
    public final boolean isEditMode;
    public final SeekBar recentColumnsSeekBar;
    public final SeekBar recentRowsSeekBar;
    public final SeekBar libraryColumnsSeekBar;
    public final SeekBar libraryRowsSeekBar;

    public CollectionEditConfirmListener(EditCollectionDialog state,
                                         EditText nameField,
                                         Switch mostRecentCoverSwitch,
                                         Switch showInfoSwitch,
                                         Switch showLabelsSwitch,
                                         Switch recentlyPlayedSwitch,
                                         boolean isEditMode,
                                         SeekBar recentColumnsSeekBar,
                                         SeekBar recentRowsSeekBar,
                                         SeekBar libraryColumnsSeekBar,
                                         SeekBar libraryRowsSeekBar) {
        this.state = state;
        this.nameField = nameField;
        this.mostRecentCoverSwitch = mostRecentCoverSwitch;
        this.showInfoSwitch = showInfoSwitch;
        this.showLabelsSwitch = showLabelsSwitch;
        this.recentlyPlayedSwitch = recentlyPlayedSwitch;
        this.isEditMode = isEditMode;
        this.recentColumnsSeekBar = recentColumnsSeekBar;
        this.recentRowsSeekBar = recentRowsSeekBar;
        this.libraryColumnsSeekBar = libraryColumnsSeekBar;
        this.libraryRowsSeekBar = libraryRowsSeekBar;
    }

    @Override
    public final void onClick(View v) {

        EditCollectionDialog dialog = this.state;
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) dialog.septenary;
        LauncherCallbacks launcher = (LauncherCallbacks) dialog.quinary;
        LauncherActivity activity = (LauncherActivity) dialog.primary;
        AppLibrary appModel = (AppLibrary) dialog.secondary;

        // The editor listener is attached and the keyboard is requested before validation, so a
        // rejected name leaves the field focused with the keyboard up for correction.
        nameField.setOnEditorActionListener(new EditorDoneListener(1, dialog));
        nameField.requestFocus();

        // WindowInsetsController exists only from API 30 (R). requireNonNull throws a
        // NullPointerException if the view returns no controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insets = nameField.getWindowInsetsController();
            Objects.requireNonNull(insets).show(WindowInsets.Type.ime());
        }
        // This runs on every API level as well; SHOW_IMPLICIT is a non-forced request to show the
        // keyboard.
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);

        // The name is trimmed, so "   " counts as empty and " Racing " is stored as "Racing".
        String name = nameField.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity,
                            R.string.collection_edit_dialog_bad_name_toast,
                            Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // A duplicate is rejected only when the name differs from the collection's current name,
        // so keeping an existing name while editing does not clash with the collection itself.
        if (!name.equals(((AppCollection) dialog.tertiary).name)
                && appModel.hasCollectionNamed(name)) {
            Toast.makeText(activity,
                            R.string.collection_edit_dialog_existing_name_toast,
                            Toast.LENGTH_LONG)
                    .show();
            return;
        }

        AppCollection editedCollection = (AppCollection) dialog.tertiary;
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Collection name must not be empty");
        }
        editedCollection.name = name;

        // The cover flag comes from the summary label's text. If it reads the "none" string the
        // cover is hidden; any other text turns it on.
        final String noImageString = activity.getString(
                R.string.collection_edit_dialog_cover_image_none);
        ((AppCollection) dialog.tertiary).showCoverImage =
                !noImageString.contentEquals(
                        ((TextView) ((AlertDialog) dialog.senary)
                                .findViewById(R.id.show_cover_summary)).getText());

        ((AppCollection) dialog.tertiary).showMostRecentCover = mostRecentCoverSwitch.isChecked();
        ((AppCollection) dialog.tertiary).showInfo = showInfoSwitch.isChecked();
        ((AppCollection) dialog.tertiary).showLabels = showLabelsSwitch.isChecked();
        ((AppCollection) dialog.tertiary).showRecentlyPlayed = recentlyPlayedSwitch.isChecked();

        // All three conditions must hold: the library has no default collection, a new collection
        // is being created, and the add-games checkbox is ticked.
        final AppCollection defaultCollection = appModel.getDefaultCollection();
        if (defaultCollection == null && !isEditMode
                && ((CheckBox) ((AlertDialog) dialog.senary)
                .findViewById(R.id.add_games_checkbox))
                .isChecked()) {

            AppCollection collection = (AppCollection) dialog.tertiary;
            if (appModel.getDefaultCollection() != null) {
                throw new IllegalStateException("Can't make collection '"
                        + collection.name + "' (" + collection.id
                        + ") default as there is already a default collection");
            }
            Context context = appModel.context;
            // The default id comes from a string resource; if it is empty, an exception is thrown
            // before the id is assigned.
            String defaultId = context.getString(R.string.collection_default_id);
            if (TextUtils.isEmpty(defaultId)) {
                throw new IllegalArgumentException("Collection id must not be empty");
            }
            // After the id changes, every game from getGames that passes LibraryFilter(9) gets
            // this collection appended to its collections list.
            collection.id = defaultId;
            ((List<LaunchableApp>) (List) appModel.getGames().stream()
                    .filter(new LibraryFilter(9))
                    .collect(Collectors.toList()))
                    .forEach(appInfo -> appInfo.collections.add((AppCollection) dialog.tertiary));
        }

        ((AppCollection) dialog.tertiary).recentGridColumns = recentColumnsSeekBar.getProgress();
        ((AppCollection) dialog.tertiary).recentGridRows = recentRowsSeekBar.getProgress();
        ((AppCollection) dialog.tertiary).libraryGridColumns = libraryColumnsSeekBar.getProgress();
        ((AppCollection) dialog.tertiary).libraryGridRows = libraryRowsSeekBar.getProgress();

        // Edit mode updates the stored collection in place. Create mode adds it and then tells the
        // activity through onCollectionAdded.
        if (isEditMode) {
            appModel.updateCollection((AppCollection) dialog.tertiary);
        } else {
            appModel.addCollection((AppCollection) dialog.tertiary);
            AppCollection createdCollection = (AppCollection) dialog.tertiary;
            Log.d("LauncherActivity", "onCreatedNewCollection(): collection=" + createdCollection);
            launcher.activity.onCollectionAdded(createdCollection);
        }

        // The dialog is dismissed only if it is still showing.
        if (((AlertDialog) dialog.senary).isShowing()) {
            ((AlertDialog) dialog.senary).dismiss();
        }
        Log.d("LauncherActivity", "onDialogConfirmed()");
        LauncherActivity launcherActivity = launcher.activity;
        // The collections are refreshed before the cover image is updated, so the cover is drawn
        // from the updated collection state.
        launcherActivity.refreshCollections();
        launcherActivity.updateCoverImage(false);

        // The event name matches the action string in the bundle; both branches pass the same
        // library and collection.
        if (isEditMode) {
            firebaseAnalytics.logEvent(
                    AnalyticsHelper.buildAnalyticsBundle(
                            activity,
                            "edit_collection",
                            null,
                            (AppLibrary) dialog.secondary,
                            (AppCollection) dialog.tertiary,
                            null),
                    "edit_collection");
        } else {
            firebaseAnalytics.logEvent(
                    AnalyticsHelper.buildAnalyticsBundle(
                            activity,
                            "add_collection",
                            null,
                            (AppLibrary) dialog.secondary,
                            (AppCollection) dialog.tertiary,
                            null),
                    "add_collection");
        }
    }
}
