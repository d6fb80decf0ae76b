/*
 * Robolectric tests that drive the launcher screen only through its views and dialogs, then check
 * the intents it starts, the notifications it posts, the toasts it shows and the library JSON it
 * saves under the "library" pref. Before each test, usage-stats access is set to ignored for this
 * app and the game Racer is installed. After each test, any purchase added to the billing client
 * is cleared, so a premium purchase from one test cannot reach the next. The private helpers find
 * a grid tile by its label, open a long-press menu, read picker choices, and answer the ROM
 * picker. addRom runs the whole add-ROM dialog for one ROM and one emulator.
 */
package com.dranevo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.emulator.EmulatedApp;
import app.launcher.AppCollection;
import app.launcher.LaunchableApp;
import com.dranevo.games.premium.GetPremiumActivity;
import premium.BillingClient;

/** Launching, the app menu, adding apps and adding an emulated ROM; all from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Racer's launch intent targets the class RACER + ".Main", as the first test asserts.
     */
    private static final String RACER = "com.example.racer";
    /**
     * The GBA emulator package; ROM launches are expected to start an intent aimed at this
     * package.
     */
    private static final String GBA = "com.explusalpha.GbaEmu";

    /**
     * Runs before every test, so tile(launcher, "Racer") can find Racer in each of them.
     */
    @Before
    public void installAndDenyUsageAccess() {
        // Without usage access the library keeps its own launch times (usage stats would replace them).
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // The mode is set for this app's own uid and package, the pair the launcher would be
        // checked under.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.dranevo.games", AppOpsManager.MODE_IGNORED);
        // Racer is installed in the game category; the add-app dialog first offers only games, and
        // Racer is the only game here.
        LauncherTestSupport.installApp(RACER, "Racer", ApplicationInfo.CATEGORY_GAME);
    }

    /**
     * A test can add a purchase with addPurchase and then see premium features; clearing the
     * purchases keeps the free-user test from seeing them.
     */
    @After
    public void clearPurchases() {
        BillingClient.clearPurchases();
    }

    @Test
    public void tileAndCoverLaunchTheAppCountItAndPostTheReturnNotificationWhileOn() {
        // The controller is kept so the test can later pause and resume the activity, as when the
        // player returns from the game.
        ActivityController<LauncherActivity> controller = LauncherTestSupport.startLauncher();
        LauncherActivity launcher = controller.get();
        NotificationManager notifications = launcher.getSystemService(NotificationManager.class);

        tile(launcher, "Racer").performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(RACER + ".Main", started.getComponent().getClassName());
        LaunchableApp racer = launcher.library.findGameByPackage(RACER);
        // The first launch sets launchCount to 1, and firstLaunchTime equals lastLaunchTime.
        assertEquals(1, racer.launchCount);
        long first = racer.firstLaunchTime;
        assertTrue(first > 0 && racer.lastLaunchTime == first);
        assertTrue(launcher.prefs.getString("library", "").contains("\"launchCount\":1"));
        // Notification id 1 is the return notification; its first action's pending intent carries
        // the disable action.
        Notification notification = Shadows.shadowOf(notifications).getNotification(1);
        assertEquals("com.dranevo.games.action.DISABLE_RETURN_NOTIFICATION",
                Shadows.shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());

        // Back in the launcher: the notification goes and the cover shows the app just played
        controller.pause().resume();
        LauncherTestSupport.settle();
        // After the resume, notification 1 is gone and the cover shows the app just launched.
        assertNull(Shadows.shadowOf(notifications).getNotification(1));
        assertTrue(launcher.coverShowsRecentApp);

        // commit writes at once, so the cover click below already sees the return notification
        // turned off; that is why notification 1 is still absent after the second launch.
        launcher.prefs.edit().putBoolean("return_notification", false).commit();
        launcher.coverContainer.performClick();
        assertEquals(RACER, Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // The second launch raises the count to 2 but leaves firstLaunchTime unchanged.
        assertEquals(2, racer.launchCount);
        assertEquals(first, racer.firstLaunchTime);
        assertNull(Shadows.shadowOf(notifications).getNotification(1));
    }

    @Test
    public void appMenuOpensInfoShareUninstallAndSendsAFreeUserToThePremiumScreen() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        View tile = tile(launcher, "Racer");

        AlertDialog menu = openMenu(tile);
        LauncherTestSupport.assertReadable(menu);
        // A grid tile's menu hides the animate-icon entry; the cover menu in
        // coverMenuTogglesTheIconAnimation shows it.
        assertEquals(View.GONE, menu.findViewById(R.id.app_menu_animate_icon).getVisibility());
        menu.findViewById(R.id.app_menu_info).performClick();
        // Picking an entry dismisses the menu.
        assertFalse(menu.isShowing());
        Intent info = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:" + RACER, info.getDataString());

        openMenu(tile).findViewById(R.id.app_menu_share).performClick();
        // The started intent is a wrapper whose EXTRA_INTENT holds the share intent; its text must
        // name the app and its store details id.
        Intent share = Shadows.shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Racer"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + RACER));

        openMenu(tile).findViewById(R.id.app_menu_uninstall).performClick();
        assertEquals("package:" + RACER, Shadows.shadowOf(launcher).getNextStartedActivity().getDataString());

        // The three premium-only entries and the feature name each one passes on. Without a
        // purchase, each opens GetPremiumActivity with that name as its data string, which the
        // premium screen logs as premium_entrypoint.
        int[] entries = {R.id.app_menu_custom_icon, R.id.app_menu_custom_image, R.id.app_menu_edit_label};
        String[] features = {"app_icon", "app_cover_image", "app_label"};
        for (int i = 0; i < entries.length; i++) {
            openMenu(tile).findViewById(entries[i]).performClick();
            Intent premium = Shadows.shadowOf(launcher).getNextStartedActivity();
            assertEquals(GetPremiumActivity.class.getName(), premium.getComponent().getClassName());
            assertEquals(features[i], premium.getDataString());
        }
        // Sending a free user to the premium screen leaves no app selected.
        assertNull(launcher.selectedApp);
    }

    @Test
    public void premiumUserSetsAndResetsCustomIconImageAndLabel() throws Exception {
        // purchaseState 1 is not the pending state 4, so this purchase of premium_upgrade counts
        // as bought and the launcher starts in premium mode.
        BillingClient.addPurchase(new Purchase("{\"productId\":\"premium_upgrade\",\"purchaseState\":1,\"purchaseToken\":\"t\"}"));
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        LaunchableApp racer = launcher.library.findGameByPackage(RACER);
        Uri image = Uri.fromFile(pngFile());

        // request is both the loop step and the expected request code: 0 for the custom icon, 1
        // for the custom image.
        for (int request = 0; request <= 1; request++) {
            openMenu(tile(launcher, "Racer")).findViewById(request == 0 ? R.id.app_menu_custom_icon : R.id.app_menu_custom_image).performClick();
            ShadowActivity.IntentForResult picker = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
            assertEquals(request, picker.requestCode);
            Intent pick = picker.intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
            // Answers the picker with the temp PNG's file URI, as the document picker would.
            Shadows.shadowOf(launcher).receiveResult(pick, LauncherActivity.RESULT_OK, new Intent().setData(image));
            LauncherTestSupport.settle();
        }
        assertEquals(image.toString(), racer.customIconUri);
        // The icon is decoded into a bitmap, which needs a real image file; the cover image keeps
        // only its URI.
        assertNotNull(racer.customIconBitmap);
        assertEquals(image.toString(), racer.customImageUri);
        String saved = launcher.prefs.getString("library", "");
        assertTrue(saved.contains("customIcon") && saved.contains("customImage"));

        openMenu(tile(launcher, "Racer")).findViewById(R.id.app_menu_edit_label).performClick();
        AlertDialog labelDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText label = labelDialog.findViewById(R.id.label);
        // The label dialog opens filled with the current label.
        assertEquals("Racer", label.getText().toString());
        label.setText("Turbo");
        labelDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(labelDialog.isShowing());
        LauncherTestSupport.settle();
        assertEquals("Turbo", racer.customLabel);
        assertTrue(launcher.prefs.getString("library", "").contains("\"customLabel\":\"Turbo\""));

        // After renaming, the tile is found under its new label "Turbo".
        View tile = tile(launcher, "Turbo");
        // Each reset entry must be visible while its custom value is set; the menu is reopened for
        // each one because a click dismisses it.
        for (int entry : new int[]{R.id.app_menu_reset_icon, R.id.app_menu_reset_image, R.id.app_menu_reset_label}) {
            AlertDialog menu = openMenu(tile);
            assertEquals(View.VISIBLE, menu.findViewById(entry).getVisibility());
            menu.findViewById(entry).performClick();
        }
        LauncherTestSupport.settle();
        assertNull(racer.customIconUri);
        assertNull(racer.customIconBitmap);
        assertNull(racer.customImageUri);
        assertNull(racer.customLabel);
        // With all three resets done, the saved entry keeps only packageName and profiles, with no
        // custom keys left.
        assertEquals("[{\"packageName\":\"" + RACER + "\",\"profiles\":\"[default]\"}]", launcher.prefs.getString("library", ""));
        // The tile shows the installed label again.
        assertNotNull(tile(launcher, "Racer"));
    }

    @Test
    public void coverMenuTogglesTheIconAnimation() {
        ActivityController<LauncherActivity> controller = LauncherTestSupport.startLauncher();
        LauncherActivity launcher = controller.get();
        // Launching and returning makes Racer the cover app, and its icon animation starts
        // switched on.
        tile(launcher, "Racer").performClick();
        controller.pause().resume();
        LauncherTestSupport.settle();
        LaunchableApp racer = launcher.library.findGameByPackage(RACER);
        assertTrue(racer.animateIcon);

        // The cover's menu, unlike a tile's menu, shows the animate-icon entry.
        AlertDialog menu = openMenu(launcher.coverContainer);
        TextView animate = menu.findViewById(R.id.app_menu_animate_icon);
        assertEquals(View.VISIBLE, animate.getVisibility());
        animate.performClick();
        // One click switches the animation off. The entry stays visible in the reopened menu, with
        // its text set to the app_menu_animate_icon string.
        assertFalse(racer.animateIcon);
        assertEquals(View.VISIBLE, openMenu(launcher.coverContainer).findViewById(R.id.app_menu_animate_icon).getVisibility());
        assertEquals(launcher.getString(R.string.app_menu_animate_icon),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.app_menu_animate_icon)).getText().toString());
    }

    @Test
    public void appMenuAddsToOtherCollections() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        AppCollection arcade = new AppCollection("Arcade", "arcade");
        launcher.library.addCollection(arcade);
        LaunchableApp racer = launcher.library.findGameByPackage(RACER);

        // One other collection: the entry names it and adds at once
        AlertDialog menu = openMenu(tile(launcher, "Racer"));
        TextView add = menu.findViewById(R.id.app_menu_add_to_collection);
        // With one other collection, the entry's text names it and one click adds the app without
        // a list.
        assertEquals(launcher.getString(R.string.app_menu_add_to_collection, "Arcade"), add.getText().toString());
        add.performClick();
        assertTrue(racer.collections.contains(arcade));
        LauncherTestSupport.settle();

        // Several: a list of them, a tick adds to the one ticked
        AppCollection retro = new AppCollection("Retro", "retro");
        AppCollection puzzles = new AppCollection("Puzzles", "puzzles");
        launcher.library.addCollection(retro);
        launcher.library.addCollection(puzzles);
        openMenu(tile(launcher, "Racer")).findViewById(R.id.app_menu_add_to_collection).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // With more collections, a list dialog opens; index 1 holds Puzzles.
        assertEquals("Puzzles", list.getListView().getAdapter().getItem(1));
        Shadows.shadowOf(list.getListView()).performItemClick(1);
        // Only the ticked collection is added; Retro stays without the app.
        assertTrue(racer.collections.contains(puzzles));
        assertFalse(racer.collections.contains(retro));
        assertTrue(launcher.prefs.getString("library", "").contains("puzzles"));
    }

    @Test
    public void removedGameLeavesTheGridAndTheAddDialogPutsItBack() {
        // Two installed apps outside the game category, used to test the dialog's game filter.
        LauncherTestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        LauncherTestSupport.installApp("com.example.maps", "Maps", ApplicationInfo.CATEGORY_MAPS);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        openMenu(tile(launcher, "Racer")).findViewById(R.id.app_menu_remove).performClick();
        LauncherTestSupport.settle();
        // After the removal, the grid holds one item, the "Add app" tile clicked below.
        assertEquals(1, launcher.libraryList.getAdapter().getItemCount());
        // Removing a game from the default collection is saved as a flag, not by dropping the
        // entry.
        assertTrue(launcher.prefs.getString("library", "").contains("\"defaultProfileRemoved\":true"));

        // The "Add app" tile: games only at first, so only the removed game is offered
        launcher.libraryList.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = dialog.findViewById(R.id.app_list);
        // Notes and Maps are not games, so only Racer is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        EditText search = dialog.findViewById(R.id.search);
        search.setText("xyz");
        // No label matches "xyz", so the empty text shows.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.empty_text).getVisibility());
        // The search and the switch each filter with the other's current state
        search.setText("a");
        // With the games switch off and the search "a", Maps and Racer match and Notes does not,
        // since "Notes" has no "a". That gives 2 items, Maps before Racer.
        dialog.findViewById(R.id.show_games).performClick();
        LauncherTestSupport.settle();
        assertEquals(View.GONE, dialog.findViewById(R.id.empty_text).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Maps", label(list, 0));
        assertEquals("Racer", label(list, 1));

        // Selecting twice deselects; the add button follows the selection, which outlives a new search
        View add = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        list.getChildAt(0).performClick();
        // The add button is enabled only while something is selected.
        assertTrue(add.isEnabled());
        list.getChildAt(0).performClick();
        assertFalse(add.isEnabled());
        // This selects Racer; its selected mark must still show after the search is cleared below.
        list.getChildAt(1).performClick();
        LauncherTestSupport.settle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.selected).getVisibility());
        search.setText("");
        LauncherTestSupport.settle();
        // With an empty search all three apps are listed. Child 1 is then Notes, and the test
        // expects both Notes and Racer to be added.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        add.performClick();
        assertFalse(dialog.isShowing());
        LauncherTestSupport.settle();

        LaunchableApp racer = launcher.library.findGameByPackage(RACER);
        // Adding the game back clears its removed flag.
        assertFalse(racer.defaultCollectionRemoved);
        assertNotNull(tile(launcher, "Racer"));
        assertNotNull(tile(launcher, "Notes"));
        // Three items: Racer, Notes and the "Add app" tile.
        assertEquals(3, launcher.libraryList.getAdapter().getItemCount());
        assertFalse(launcher.prefs.getString("library", "").contains("defaultProfileRemoved"));
        assertTrue(launcher.prefs.getString("library", "").contains("com.example.notes"));
    }

    @Test
    public void romIsAddedWithAnEmulatorThatTakesItAndLaunchesInIt() {
        LauncherTestSupport.installApp(GBA, "GBA.emu", ApplicationInfo.CATEGORY_UNDEFINED);
        LauncherTestSupport.installApp("com.explusalpha.NesEmu", "NES.emu", ApplicationInfo.CATEGORY_UNDEFINED);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        // The document name is "Star Quest (USA).gba"; the game label is that name without its
        // extension.
        Uri rom = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ARoms%2FStar%20Quest%20(USA).gba");

        addRom(launcher, rom, "GBA.emu");
        // The ROM entry is the only EmulatedApp in the library.
        EmulatedApp game = (EmulatedApp) launcher.library.getGames().stream().filter(a -> a instanceof EmulatedApp).findFirst().get();
        assertEquals("Star Quest (USA)", game.label);
        // A new ROM is put in the library's active collection.
        assertTrue(game.collections.contains(launcher.library.getActiveCollection()));
        String saved = launcher.prefs.getString("library", "");
        assertTrue(saved.contains("\"gameRomUri\"") && saved.contains("\"emulatorPackageName\":\"" + GBA + "\""));

        // The same ROM with the same emulator stays one entry
        addRom(launcher, rom, "GBA.emu");
        // Adding the same ROM with the same emulator again is refused with a toast that names the
        // game and the emulator.
        assertEquals(launcher.getString(R.string.library_add_rom_dialog_game_not_added_toast, "Star Quest (USA)", "GBA.emu"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, launcher.library.getGames().stream().filter(a -> a instanceof EmulatedApp).count());

        tile(launcher, "Star Quest (USA)").performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        // A ROM launches as a VIEW intent on the ROM's URI, aimed at the emulator's package.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(rom, started.getData());
        assertEquals(GBA, started.getPackage());
        assertEquals(1, game.launchCount);

        // Kept across a restart
        LauncherActivity restarted = LauncherTestSupport.startLauncher().get();
        // A new launcher instance finds the ROM tile in the saved library.
        assertNotNull(tile(restarted, "Star Quest (USA)"));
    }

    @Test
    public void emulatorPickerOffersOnlyInstalledEmulatorsThatTakeTheRom() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        // Also reached from the add-apps dialog, which closes
        launcher.libraryList.getChildAt(1).performClick();
        AlertDialog addApps = ShadowAlertDialog.getLatestAlertDialog();
        addApps.findViewById(R.id.add_rom).performClick();
        // Choosing add-ROM closes the add-apps dialog and opens the ROM dialog.
        assertFalse(addApps.isShowing());
        assertTrue(launcher.romDialog.isShowing());
        launcher.romDialog.findViewById(R.id.emulator_app).performClick();
        // With no emulator installed, the picker shows a toast instead of a list.
        assertEquals(launcher.getString(R.string.library_add_rom_dialog_no_emulator_installed_toast), ShadowToast.getTextOfLatestToast());

        // Each emulator is installed with its package name as its label.
        for (String pkg : new String[]{GBA, "com.explusalpha.GbcEmu", "com.explusalpha.NesEmu", "com.explusalpha.Snes9xPlus", "org.ppsspp.ppsspp", "dev.eden.eden_emulator"}) {
            LauncherTestSupport.installApp(pkg, pkg, ApplicationInfo.CATEGORY_UNDEFINED);
        }
        launcher.romDialog.findViewById(R.id.emulator_app).performClick();
        // The picker shows emulator names rather than those installed labels, in alphabetical
        // order.
        assertEquals("[Eden, GBA.emu, GBC.emu, NES.emu, PPSSPP, Snes9x EX+]", choices());

        // A ROM the chosen emulator can't play clears it; the picker then offers only those that can
        pickRom(launcher, Uri.parse("content://docs/document/Quest.nes"));
        launcher.romDialog.findViewById(R.id.emulator_app).performClick();
        // For a .nes ROM, only NES.emu is offered.
        assertEquals("[NES.emu]", choices());
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Picking NES.emu with a ROM already chosen enables the add button.
        assertTrue(launcher.romDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        pickRom(launcher, Uri.parse("content://docs/document/Quest.zip"));
        // A .zip ROM keeps NES.emu, so the button stays enabled.
        assertTrue(launcher.romDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        pickRom(launcher, Uri.parse("content://docs/document/Quest.iso"));
        assertNull(launcher.pendingEmulator);
        // NES.emu cannot take the .iso, so the chosen emulator is cleared and the add button is
        // disabled.
        assertFalse(launcher.romDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        launcher.romDialog.findViewById(R.id.emulator_app).performClick();
        // The picker now offers only PPSSPP for the .iso.
        assertEquals("[PPSSPP]", choices());
    }

    @Test
    public void failedLaunchIsNotCountedAndShowsWhy() {
        LauncherTestSupport.installApp(GBA, "GBA.emu", ApplicationInfo.CATEGORY_UNDEFINED);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        addRom(launcher, Uri.parse("content://docs/document/Quest.gba"), "GBA.emu");
        // With activity checks on, Robolectric fails to start an intent that nothing resolves.
        // Deleting GBA.emu then makes the ROM's launch fail.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Shadows.shadowOf(launcher.getPackageManager()).deletePackage(GBA);

        tile(launcher, "Quest").performClick();
        assertEquals(launcher.getString(R.string.rom_launch_error_toast, "Quest", "GBA.emu"), ShadowToast.getTextOfLatestToast());
        EmulatedApp game = (EmulatedApp) launcher.library.getGames().stream().filter(a -> a instanceof EmulatedApp).findFirst().get();
        // A failed launch does not count, and no return notification is posted.
        assertEquals(0, game.launchCount);
        assertNull(Shadows.shadowOf(launcher.getSystemService(NotificationManager.class)).getNotification(1));
    }

    /** Long-press on the "Add app" tile, pick the ROM and the emulator named, add. */
    private static void addRom(LauncherActivity launcher, Uri rom, String emulator) {
        RecyclerView grid = launcher.libraryList;
        // The "Add app" tile is the grid's last child; a long press on it opens the ROM dialog.
        grid.getChildAt(grid.getChildCount() - 1).performLongClick();
        // Add stays disabled until both a ROM and an emulator are chosen.
        assertFalse(launcher.romDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        pickRom(launcher, rom);
        launcher.romDialog.findViewById(R.id.emulator_app).performClick();
        // Exactly one emulator must be offered. In
        // romIsAddedWithAnEmulatorThatTakesItAndLaunchesInIt, NES.emu is installed too, yet only
        // GBA.emu is offered for the .gba ROM.
        assertEquals("[" + emulator + "]", choices());
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The dialog's summary shows the emulator just picked.
        assertEquals(emulator, ((TextView) launcher.romDialog.findViewById(R.id.emulator_app_summary)).getText().toString());
        launcher.romDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(launcher.romDialog.isShowing());
        LauncherTestSupport.settle();
    }

    private static void pickRom(LauncherActivity launcher, Uri rom) {
        launcher.romDialog.findViewById(R.id.rom_file).performClick();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        // The ROM file picker uses request code 4, apart from 0 for the custom icon and 1 for the
        // custom image.
        assertEquals(4, picker.requestCode);
        Shadows.shadowOf(launcher).receiveResult(picker.intent, LauncherActivity.RESULT_OK, new Intent().setData(rom));
        // The chosen URI is held as the pending ROM as soon as the result is received.
        assertEquals(rom, launcher.pendingRomUri);
    }

    private static String choices() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Joins the list items as "[a, b]" so a test can compare all the choices at once.
            names.append(i == 0 ? "" : ", ").append(dialog.getListView().getAdapter().getItem(i));
        }
        return "[" + names + "]";
    }

    private static AlertDialog openMenu(View view) {
        // The long press must be handled, or no menu dialog would have been shown.
        assertTrue(view.performLongClick());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.label)).getText().toString();
    }

    /** The library grid's tile with this label. */
    private static View tile(LauncherActivity launcher, String label) {
        // Only the grid's current child views are searched, so a tile must be laid out to be
        // found.
        for (int i = 0; i < launcher.libraryList.getChildCount(); i++) {
            if (label.equals(label(launcher.libraryList, i))) {
                return launcher.libraryList.getChildAt(i);
            }
        }
        throw new AssertionError("No tile " + label);
    }

    private static File pngFile() throws Exception {
        File file = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 8 by 8 PNG, so the custom-icon step can decode it into a bitmap.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
