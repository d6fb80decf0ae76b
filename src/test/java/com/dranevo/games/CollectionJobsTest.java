/*
 * Drives the launcher's collection features through its real views and dialogs: the new-collection
 * button, the edit dialog, the collection list entries, the long-press context menus and the
 * switch dialog. The helpers at the bottom read list entries back as names, open a menu and pick
 * an item by its title, and feed results back to activities started for a result, such as the
 * background picker. Persistence is checked by building a second AppLibrary on the application
 * context, or by destroying and restarting the launcher. Premium state comes from purchases added
 * to premium.BillingClient, which is static state and is cleared after each test.
 */
package com.dranevo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.dranevo.games.premium.GetPremiumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.launcher.AppCollection;
import app.launcher.AppLibrary;
import app.launcher.LaunchableApp;

/** Collections: switch, create, edit, copy, move, delete, all saved. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    @After
    public void forgetPurchases() {
        premium.BillingClient.clearPurchases();
    }

    @Test
    public void createdCollectionIsSwitchedToAndRestoredAfterRestart() {
        ActivityController<LauncherActivity> controller = LauncherTestSupport.startLauncher();
        LauncherActivity launcher = controller.get();

        launcher.findViewById(R.id.profile_new_collection).performClick();
        // The dialog opened by the new-collection button is read from the launcher's
        // editCollectionDialog holder, not from the latest-dialog shadow.
        AlertDialog dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        ((EditText) dialog.findViewById(R.id.name)).setText("Racing");
        // The info bar is asserted GONE while Racing is active and VISIBLE for All games, so this
        // click is what sets the two collections apart.
        dialog.findViewById(R.id.show_stats).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(dialog.isShowing());
        // A successful save closes the dialog, adds the entry after the default one and makes it
        // the active collection.
        assertEquals(List.of("All games", "Racing"), entries(launcher));
        assertEquals("Racing", launcher.libraryTitle.getText().toString());
        assertEquals(View.GONE, launcher.infoBar.getVisibility());

        // A tap on another entry switches to it; the switch dialog switches back.
        entry(launcher, "All games").performClick();
        assertEquals("All games", launcher.libraryTitle.getText().toString());
        assertEquals(View.VISIBLE, launcher.infoBar.getVisibility());
        launcher.findViewById(R.id.profile_switch_collection).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is Racing, the second collection in list order.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals("Racing", launcher.libraryTitle.getText().toString());
        // A tap on the active entry opens its menu instead.
        entry(launcher, "Racing").performClick();
        // The active entry's menu comes up as a popup window, not as the long-press dialog that
        // menu() reads, so its items are read from the latest popup.
        assertEquals(List.of("Edit", "Copy", "Move up", "Delete"), titles((ListView)
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));

        // After a full destroy and a fresh launcher, the list, the active collection and its
        // hidden info bar must all come back from storage.
        controller.pause().stop().destroy();
        launcher = LauncherTestSupport.startLauncher().get();
        assertEquals(List.of("All games", "Racing"), entries(launcher));
        assertEquals("Racing", launcher.libraryTitle.getText().toString());
        assertEquals(View.GONE, launcher.infoBar.getVisibility());
    }

    @Test
    public void namesMustBeGivenAndUnique() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        launcher.findViewById(R.id.profile_new_collection).performClick();
        AlertDialog dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        EditText name = dialog.findViewById(R.id.name);

        // A name of only spaces counts as missing. On both rejections the dialog stays open and
        // nothing is added, so the count stays at the one default collection.
        name.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(launcher.getString(R.string.collection_edit_dialog_bad_name_toast), ShadowToast.getTextOfLatestToast());
        name.setText("All games");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(launcher.getString(R.string.collection_edit_dialog_existing_name_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, launcher.library.getCollectionCount());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Editing keeps its own name without complaint, and a rename is shown and saved.
        menu(entry(launcher, "All games"));
        // Saving an unchanged name must not trip the uniqueness check against the collection's own
        // name.
        choose("Edit");
        dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        menu(entry(launcher, "All games"));
        choose("Edit");
        dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        ((EditText) dialog.findViewById(R.id.name)).setText("Favourites");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Favourites", launcher.libraryTitle.getText().toString());
        assertEquals(List.of("Favourites"), entries(launcher));
        // The rename must reach storage, not just the title view.
        assertEquals("Favourites", restoredLibrary().getActiveCollection().name);
    }

    @Test
    public void freeUserGetsThreeCollectionsAndNoPremiumSettings() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        // With the default collection these make three, the free limit asserted below.
        create(launcher, "Two");
        create(launcher, "Three");

        // A fourth collection, whether from the button or from Copy, opens the premium screen
        // instead. Its data string names the feature that led there.
        launcher.findViewById(R.id.profile_new_collection).performClick();
        assertPremiumScreen(launcher, "collection_new");
        menu(entry(launcher, "Two"));
        choose("Copy");
        assertPremiumScreen(launcher, "collection_copy");
        assertEquals(3, launcher.library.getCollectionCount());

        menu(entry(launcher, "Two"));
        choose("Edit");
        AlertDialog dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        // For a free user the grid seekbars are disabled, and each premium row opens the premium
        // screen with its own entry key when tapped.
        assertFalse(dialog.findViewById(R.id.recent_grid_size_columns_seekbar).isEnabled());
        assertFalse(dialog.findViewById(R.id.library_grid_size_rows_seekbar).isEnabled());
        dialog.findViewById(R.id.recent_grid_size).performClick();
        assertPremiumScreen(launcher, "collection_recent_grid_size");
        dialog.findViewById(R.id.library_grid_size).performClick();
        assertPremiumScreen(launcher, "collection_library_grid_size");
        dialog.findViewById(R.id.show_cover).performClick();
        assertPremiumScreen(launcher, "collection_cover_image");
        dialog.findViewById(R.id.collection_background).performClick();
        assertPremiumScreen(launcher, "collection_background_image");
    }

    @Test
    public void premiumUserMakesAFourthAndSetsItsGridsAndSpacing() throws Exception {
        // A purchased premium_upgrade product with purchase state 1 makes isPremiumUser true for
        // the launcher started next.
        premium.BillingClient.addPurchase(new Purchase(
                "{\"productId\":\"premium_upgrade\",\"purchaseState\":1,\"purchaseToken\":\"t\"}"));
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        assertTrue(LauncherActivity.isPremiumUser(launcher));
        create(launcher, "Two");
        create(launcher, "Three");
        create(launcher, "Four");
        assertEquals(4, launcher.library.getCollectionCount());

        // An 8×8 PNG written to the cache directory is the file the picker returns below.
        File image = new File(launcher.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A picked background image shows in the dialog; cancelling forgets it.
        menu(entry(launcher, "Four"));
        choose("Edit");
        pickBackground(launcher, image);
        ((AlertDialog) launcher.editCollectionDialog.senary).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(launcher.library.getActiveCollection().backgroundImageUri);

        menu(entry(launcher, "Four"));
        choose("Edit");
        AlertDialog dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        SeekBar recentColumns = dialog.findViewById(R.id.recent_grid_size_columns_seekbar);
        assertTrue(recentColumns.isEnabled());
        // These positions match the saved values asserted below: 5 columns, 4 rows, and padding
        // progress 1, which is stored as a multiplier of 0.5.
        recentColumns.setProgress(5);
        ((SeekBar) dialog.findViewById(R.id.library_grid_size_rows_seekbar)).setProgress(4);
        ((SeekBar) dialog.findViewById(R.id.item_padding_seekbar)).setProgress(1);
        // Labels are turned off while info stays on, as the saved flags show.
        dialog.findViewById(R.id.show_labels).performClick();
        pickBackground(launcher, image);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the background load finish before the view's drawable is checked.
        LauncherTestSupport.settle();
        assertNotNull(((ImageView) launcher.findViewById(R.id.collection_background)).getDrawable());

        AppCollection saved = restoredLibrary().getActiveCollection();
        assertEquals(Uri.fromFile(image).toString(), saved.backgroundImageUri);
        assertEquals("Four", saved.name);
        assertEquals(5, saved.recentGridColumns);
        assertEquals(4, saved.libraryGridRows);
        assertEquals(0.5f, saved.itemPaddingMultiplier, 0f);
        assertFalse(saved.showLabels);
        assertTrue(saved.showInfo);
    }

    @Test
    public void copyMoveAndDeleteFromTheContextMenu() {
        // Two installed games, so the copy's membership can be counted below.
        LauncherTestSupport.installApp("com.example.racer", "Racer", ApplicationInfo.CATEGORY_GAME);
        LauncherTestSupport.installApp("com.example.chess", "Chess", ApplicationInfo.CATEGORY_GAME);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        // The only collection offers just Edit and Copy: it can neither move nor be deleted.
        assertEquals(List.of("Edit", "Copy"), menu(entry(launcher, "All games")));

        choose("Copy");
        menu(entry(launcher, "All games"));
        choose("Copy");
        // Copying All games a second time gives a doubled suffix, because All games (copy) is
        // already taken.
        assertEquals(List.of("All games", "All games (copy)", "All games (copy) (copy)"), entries(launcher));
        AppCollection copy = (AppCollection) launcher.library.getCollections().get(1);
        // The copy takes every game of its source, so both installed games list it.
        assertEquals(2, launcher.library.getGames().stream()
                .filter(app -> ((LaunchableApp) app).collections.contains(copy)).count());

        // Move down is offered only where an entry follows, and Move up only where one precedes.
        // The moves trace as [All, c, cc], then Move up on cc gives [All, cc, c], then Move down
        // on All gives [cc, All, c].
        assertEquals(List.of("Edit", "Copy", "Move down", "Delete"), menu(entry(launcher, "All games")));
        assertEquals(List.of("Edit", "Copy", "Move up", "Delete"), menu(entry(launcher, "All games (copy) (copy)")));
        choose("Move up");
        menu(entry(launcher, "All games"));
        choose("Move down");
        assertEquals(List.of("All games (copy) (copy)", "All games", "All games (copy)"), entries(launcher));

        // Deleting the active collection switches to the first one left.
        menu(entry(launcher, "All games"));
        choose("Delete");
        assertEquals(List.of("All games (copy) (copy)", "All games (copy)"), entries(launcher));
        assertEquals("All games (copy) (copy)", launcher.libraryTitle.getText().toString());
        // After the delete, every game belongs only to the two copies.
        for (Object app : launcher.library.getGames()) {
            assertEquals(2, ((LaunchableApp) app).collections.size());
        }
        AppLibrary restored = restoredLibrary();
        assertEquals(List.of("All games (copy) (copy)", "All games (copy)"), names(restored.getCollections()));
        // The default collection was the deleted one, so the restored library has none.
        assertNull(restored.getDefaultCollection());

        // The library title's menu edits or deletes the active collection, keeping the last one.
        assertEquals(List.of("Edit", "Delete"), menu(launcher.libraryTitle));
        // This delete acts on the active collection through the title. With one collection left,
        // Delete disappears from the menu.
        choose("Delete");
        assertEquals(List.of("All games (copy)"), entries(launcher));
        assertEquals("All games (copy)", launcher.libraryTitle.getText().toString());
        assertEquals(List.of("Edit"), menu(launcher.libraryTitle));
    }

    @Test
    public void withNoDefaultLeftANewCollectionCanTakeAllGames() {
        LauncherTestSupport.installApp("com.example.racer", "Racer", ApplicationInfo.CATEGORY_GAME);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        create(launcher, "Empty");
        menu(entry(launcher, "All games"));
        // Deleting All games leaves only the empty collection, now active, with no games to show.
        choose("Delete");
        assertEquals(0, launcher.library.getFilteredGames().size());

        launcher.findViewById(R.id.profile_new_collection).performClick();
        AlertDialog dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        // With no default collection left, the dialog offers add_games. Checking it makes the new
        // collection the default, holding every installed game (here the single racer).
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.add_games).getVisibility());
        dialog.findViewById(R.id.add_games).performClick();
        ((EditText) dialog.findViewById(R.id.name)).setText("Mine");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Mine", launcher.library.getDefaultCollection().name);
        assertEquals(1, launcher.library.getFilteredGames().size());
        assertEquals("Mine", restoredLibrary().getDefaultCollection().name);
    }

    @Test
    public void unreadableBackgroundImageIsForgottenAndSaved() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        AppCollection collection = launcher.library.getActiveCollection();
        // This file URI can't be read. Once the load has been tried, the collection drops the URI
        // and the change is saved.
        collection.setBackgroundImageUri("file:///nowhere/background.png");
        launcher.library.updateCollection(collection);
        LauncherTestSupport.settle();

        assertNull(collection.backgroundImageUri);
        assertNull(restoredLibrary().getActiveCollection().backgroundImageUri);
    }

    /**
     * Creates a collection through the dialog with only its name set, as a user would.
     */
    private static void create(LauncherActivity launcher, String name) {
        launcher.findViewById(R.id.profile_new_collection).performClick();
        AlertDialog dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void pickBackground(LauncherActivity launcher, File image) {
        AlertDialog dialog = (AlertDialog) launcher.editCollectionDialog.senary;
        dialog.findViewById(R.id.collection_background).performClick();
        // The tap must start a document-open intent. The result is then fed back as if the user
        // picked the file, and the dialog must show a preview.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        Shadows.shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        LauncherTestSupport.settle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.background_preview).getVisibility());
    }

    private static AppLibrary restoredLibrary() {
        // A second library built on the application context, separate from the launcher's
        // instance, used to see what outlived the launcher.
        return new AppLibrary(RuntimeEnvironment.getApplication(), null);
    }

    private static void assertPremiumScreen(LauncherActivity launcher, String entry) {
        // Consumes the next started activity, so successive calls check successive premium
        // redirects in order.
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(GetPremiumActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(entry, started.getDataString());
    }

    private static List<String> names(List<?> collections) {
        List<String> names = new ArrayList<>();
        for (Object collection : collections) {
            names.add(((AppCollection) collection).name);
        }
        return names;
    }

    private static List<String> entries(LauncherActivity launcher) {
        // Reads the list's children as TextViews in order, giving the names as the user sees them.
        LinearLayout list = launcher.findViewById(R.id.collection_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static View entry(LauncherActivity launcher, String name) {
        LinearLayout list = launcher.findViewById(R.id.collection_list);
        // A name missing from the list gives index -1, for which getChildAt returns null.
        return list.getChildAt(entries(launcher).indexOf(name));
    }

    /** Long-presses the view and returns the titles of the context menu it opens. */
    private static List<String> menu(View view) {
        view.performLongClick();
        return titles(((AlertDialog) ShadowDialog.getLatestDialog()).getListView());
    }

    private static List<String> titles(ListView items) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Null adapter items are left out, so only real entries are compared.
            if (items.getAdapter().getItem(i) != null) {
                titles.add(items.getAdapter().getItem(i).toString());
            }
        }
        return titles;
    }

    private static void choose(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // Clicks the child at the same index as the adapter item. This relies on every
                // item being laid out as a child.
                items.performItemClick(items.getChildAt(i), i, i);
                return;
            }
        }
        // A missing title fails the test at once instead of silently doing nothing.
        throw new AssertionError("No menu entry " + title);
    }
}
