/*
 * Covers the settings screen under Robolectric: which preferences free and premium users see, the
 * home app, icon and theme dialogs, the music folder picker, the privacy link, and the quick
 * settings tile both when it is requested and once it has been added. Premium is reached only by
 * storing a purchase and opening GetPremiumActivity, and the After hook clears it again. The
 * folder check runs on background threads, so opening the screen and answering the picker both
 * wait for those threads before summaries are read. Launcher aliases are checked by asking the
 * package manager which MAIN activities resolve, and the system status bar and quick settings
 * services are replaced with reflection proxies that record their calls.
 */
package com.dranevo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.IQSTileService;
import android.service.quicksettings.TileService;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.preference.Preference;

import com.android.billingclient.api.Purchase;
import com.android.internal.statusbar.IAddTileResultCallback;
import com.android.internal.statusbar.IStatusBarService;
import com.dranevo.games.premium.GetPremiumActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import premium.BillingClient;

/** The settings screen, its dialogs and the quick settings tile. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The default shared preferences, where the screen keeps launcher_icon, launcher_theme,
     * music_folder and the tile flag; tests seed them before opening the screen and read them
     * afterwards.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
    /**
     * The authority FolderProvider is registered under; tree URIs built with it point at the
     * folders in FOLDERS.
     */
    private static final String DOCS = "com.dranevo.games.test.documents";
    /** "good" holds a song, "bad" only files without an extension. */
    private static final String[] FOLDERS = {"good", "good:song.mp3", "bad", "bad:noext", "bad:.nomedia"};
    /**
     * The screen opened last; tests use it to click menu items, read started intents and deliver
     * activity results.
     */
    private ActivityController<SettingsActivity> controller;

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchases();
    }

    /** Premium only through billing: a purchase the premium screen's purchases query finds. */
    private void becomePremium() throws JSONException {
        // Storing a purchase is not enough on its own: opening the premium screen runs its
        // purchases query, which records premium, and idling lets that posted work finish before
        // the check.
        BillingClient.addPurchase(new Purchase(
                "{\"productId\":\"premium_upgrade\",\"purchaseState\":1,\"purchaseToken\":\"t\"}"));
        Robolectric.buildActivity(GetPremiumActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LauncherActivity.isPremiumUser(RuntimeEnvironment.getApplication()));
    }

    private SettingsActivity.SettingsFragment open() throws InterruptedException {
        // setup takes the activity through to resume, so the fragment is attached; the folder
        // check it starts is then awaited.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        awaitMusicThreads();
        return (SettingsActivity.SettingsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.settings);
    }

    /** The screen checks and stores the music folder on its own threads; the summary follows on the main thread. */
    private static void awaitMusicThreads() throws InterruptedException {
        // Threads are found by name, and only those alive at this moment are joined; the 10-second
        // limit keeps a stuck thread from hanging the run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ConfigureBackgroundMusicThread".equals(thread.getName())) {
                thread.join(10_000);
            }
        }
        // The summary update is posted to the main thread, so it lands only when the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the most recent AlertDialog, which is whichever dialog was shown last if this click
     * showed none.
     */
    private static AlertDialog click(Preference preference) {
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The enabled aliases that answer MAIN with this category, each as its name and icon. */
    private List<String> resolving(String category) {
        List<String> found = new ArrayList<>();
        // Restricted to this app's package; disabled components don't resolve, so the list shows
        // which aliases are enabled, and the icon id lets alias and icon be compared together.
        for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(category).setPackage("com.dranevo.games"), 0)) {
            found.add(info.activityInfo.name + " " + info.activityInfo.getIconResource());
        }
        return found;
    }

    @Test
    public void premiumScreenShowsStoredIconThemeAndFolderAndUpCloses() throws Exception {
        becomePremium();
        // The provider must be registered under DOCS before the stored tree URI can be checked.
        Robolectric.setupContentProvider(FolderProvider.class, DOCS);
        FolderProvider.documents = FOLDERS;
        // commit writes synchronously, so the screen reads these values when it is created.
        prefs.edit().putString("launcher_icon", "Avatar").putString("launcher_theme", "Steel")
                .putString("music_folder", DocumentsContract.buildTreeDocumentUri(DOCS, "good").toString()).commit();
        SettingsActivity.SettingsFragment fragment = open();

        assertEquals("Icon: Avatar", fragment.findPreference("launcher_icon").getSummary().toString());
        assertEquals("Steel", fragment.findPreference("launcher_theme").getSummary().toString());
        // The stored folder is checked again when the screen opens.
        assertEquals("good (1 file)", fragment.findPreference("music_folder").getSummary().toString());

        // android.R.id.home is the Up button in the action bar.
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void freeUserGetsTheFreeSetAndTheThermalMonitorOnlyWhenInstalled() throws Exception {
        SettingsActivity.SettingsFragment fragment = open();
        assertNotNull(fragment.findPreference("default_launcher"));
        assertNull(fragment.findPreference("launcher_icon"));
        assertNull(fragment.findPreference("launcher_theme"));
        assertNull(fragment.findPreference("music_folder"));
        assertTrue(fragment.findPreference("quick_settings_tile").isVisible());
        // The thermal monitor option is hidden until its package is installed; a reopened screen
        // then shows it.
        assertFalse(fragment.findPreference("thermal_monitor").isVisible());

        LauncherTestSupport.installApp("com.dranevo.thermal", "Thermal", -1);
        assertTrue(open().findPreference("thermal_monitor").isVisible());
    }

    @Test
    public void homeSwitchEnablesTheHomeAliasAndTheButtonOpensDefaultApps() throws Exception {
        SettingsActivity.SettingsFragment fragment = open();
        Preference home = fragment.findPreference("default_launcher");
        AlertDialog dialog = click(home);
        LauncherTestSupport.assertReadable(dialog);
        Switch homeSwitch = dialog.findViewById(R.id.home_app_switch);
        // With the switch off, only the launcher alias answers LAUNCHER and nothing answers HOME.
        List<String> launcherOnly = List.of("com.dranevo.games.GameLauncherActivity " + R.drawable.ic_launcher_neon);
        assertFalse(homeSwitch.isChecked());
        assertEquals(launcherOnly, resolving(Intent.CATEGORY_LAUNCHER));
        assertEquals(List.of(), resolving(Intent.CATEGORY_HOME));

        // Switching on replaces the launcher alias with the DefaultHomeActivity alias, which
        // answers both categories with the same icon.
        homeSwitch.performClick();
        List<String> both = List.of("com.dranevo.games.DefaultHomeActivity " + R.drawable.ic_launcher_neon);
        assertEquals(both, resolving(Intent.CATEGORY_LAUNCHER));
        assertEquals(both, resolving(Intent.CATEGORY_HOME));
        // Tapping the row toggles the switch off and restores the launcher-only alias.
        dialog.findViewById(R.id.home_app).performClick();
        assertFalse(homeSwitch.isChecked());
        assertEquals(launcherOnly, resolving(Intent.CATEGORY_LAUNCHER));
        assertEquals(List.of(), resolving(Intent.CATEGORY_HOME));

        // Offered again, the app becomes the home app in the system's screen; back, the summary says so.
        homeSwitch.performClick();
        // The button starts the system default-apps screen for a result; the summary changes only
        // once RESULT_OK comes back.
        dialog.findViewById(R.id.button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", started.intent.getAction());
        assertEquals("Use this launcher as the home screen", home.getSummary().toString());
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Set as the default home app", home.getSummary().toString());
    }

    @Test
    public void tileRequestClosesTheScreenWithTheAnswer() throws Exception {
        // Holds the arguments of whatever status bar service method is called; the test reads the
        // tile component at index 0 and the result callback at index 4.
        AtomicReference<Object[]> request = new AtomicReference<>();
        StatusBarManager statusBar = RuntimeEnvironment.getApplication().getSystemService(StatusBarManager.class);
        // The StatusBarManager's service field is swapped for a proxy that records the arguments
        // and returns null from every method.
        ReflectionHelpers.setField(statusBar, "mService", Proxy.newProxyInstance(
                IStatusBarService.class.getClassLoader(), new Class<?>[] {IStatusBarService.class},
                (proxy, method, args) -> {
                    request.set(args);
                    return null;
                }));
        SettingsActivity.SettingsFragment fragment = open();

        fragment.findPreference("quick_settings_tile").performClick();
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), LaunchTileService.class), request.get()[0]);
        ((IAddTileResultCallback) request.get()[4]).onTileRequest(StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void addedTileHidesItsOptionAndItsClickOpensTheLauncher() throws Exception {
        AtomicReference<PendingIntent> started = new AtomicReference<>();
        // A Binder with a local IQSService proxy attached, so an interface lookup on it gets the
        // proxy directly. The proxy keeps the PendingIntent passed to startActivity, answers false
        // from boolean methods and null from every other method.
        Binder qsService = new Binder();
        qsService.attachInterface((IQSService) Proxy.newProxyInstance(
                IQSService.class.getClassLoader(), new Class<?>[] {IQSService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        started.set((PendingIntent) args[1]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }), "android.service.quicksettings.IQSService");
        // The tile service reads the quick settings service and token binders from the bind
        // intent's extras.
        Bundle binders = new Bundle();
        binders.putBinder(TileService.EXTRA_SERVICE, qsService);
        binders.putBinder(TileService.EXTRA_TOKEN, new Binder());
        Intent bind = new Intent().putExtras(binders);
        IQSTileService tile = IQSTileService.Stub.asInterface(
                Robolectric.buildService(LaunchTileService.class, bind).create().get().onBind(bind));

        // Adding the tile stores quick_settings_tile_added, and a settings screen opened
        // afterwards hides the option.
        tile.onTileAdded();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("quick_settings_tile_added", false));
        assertFalse(open().findPreference("quick_settings_tile").isVisible());

        // A click must start the launcher as an activity through a PendingIntent handed to the
        // quick settings service.
        tile.onClick(new Binder());
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcher = shadowOf(started.get()).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(shadowOf(started.get()).isActivity());
    }

    @Test
    public void musicFolderNeedsAFileWithAnExtensionAndResets() throws Exception {
        becomePremium();
        Robolectric.setupContentProvider(FolderProvider.class, DOCS);
        FolderProvider.documents = FOLDERS;
        Preference folder = open().findPreference("music_folder");

        // With no folder stored, a click opens the folder picker straight away, with no dialog.
        folder.performClick();
        Uri good = answerPicker("good");
        assertEquals(good.toString(), prefs.getString("music_folder", null));
        assertEquals("good (1 file)", folder.getSummary().toString());

        // With a folder stored, a click shows a dialog whose positive button picks again; a
        // rejected folder keeps the earlier choice.
        tap(click(folder).getButton(DialogInterface.BUTTON_POSITIVE));
        answerPicker("bad");
        assertEquals(good.toString(), prefs.getString("music_folder", null));

        // The negative button clears the stored folder, and the summary falls back to the bundled
        // track.
        tap(click(folder).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(prefs.getString("music_folder", null));
        assertEquals("Bundled track", folder.getSummary().toString());
    }

    private Uri answerPicker(String folderId) throws InterruptedException {
        // The picker must be an open-document-tree request; it is answered with a tree URI, and
        // the check threads are awaited before the caller reads the result.
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri(DOCS, folderId);
        shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        awaitMusicThreads();
        return tree;
    }

    @Test
    public void choosingAnIconSwitchesTheEnabledLauncherAlias() throws Exception {
        becomePremium();
        Preference icon = open().findPreference("launcher_icon");
        AlertDialog dialog = click(icon);
        Set<Integer> shown = new HashSet<>();
        // Each of the three images must be built from its own drawable; a set is used, so their
        // order doesn't matter.
        for (int id : new int[] {R.id.app_icon_neon, R.id.app_icon_avatar, R.id.app_icon_material}) {
            shown.add(shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(Set.of(R.drawable.ic_launcher_neon, R.drawable.ic_launcher_avatar, R.drawable.ic_launcher_material), shown);

        // Tapping the title selects the icon too: it is stored, its launcher alias becomes the
        // only one enabled, and the dialog closes.
        dialog.findViewById(R.id.app_icon_avatar_title).performClick();
        assertEquals("Avatar", prefs.getString("launcher_icon", null));
        assertEquals("Icon: Avatar", icon.getSummary().toString());
        assertEquals(List.of("com.dranevo.games.GameLauncherActivityAvatarIcon " + R.drawable.ic_launcher_avatar),
                resolving(Intent.CATEGORY_LAUNCHER));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void iconAndHomeSwitchKeepEachOthersChoice() throws Exception {
        becomePremium();
        // Stored before opening, so switching home on picks the Avatar variant of the home alias;
        // changing the icon afterwards must move that alias too.
        prefs.edit().putString("launcher_icon", "Avatar").commit();
        SettingsActivity.SettingsFragment fragment = open();

        ((Switch) click(fragment.findPreference("default_launcher")).findViewById(R.id.home_app_switch)).performClick();
        assertEquals(List.of("com.dranevo.games.DefaultHomeActivityAvatarIcon " + R.drawable.ic_launcher_avatar),
                resolving(Intent.CATEGORY_HOME));
        click(fragment.findPreference("launcher_icon")).findViewById(R.id.app_icon_material).performClick();
        assertEquals(List.of("com.dranevo.games.DefaultHomeActivityMaterialIcon " + R.drawable.ic_launcher_material),
                resolving(Intent.CATEGORY_HOME));
        // Both categories resolve to the same single alias, so neither choice undoes the other.
        assertEquals(resolving(Intent.CATEGORY_HOME), resolving(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void choosingAThemeStoresItAndTheCurrentOneIsMarked() throws Exception {
        becomePremium();
        prefs.edit().putString("launcher_theme", "Steel").commit();
        Preference theme = open().findPreference("launcher_theme");
        AlertDialog dialog = click(theme);
        // The current theme is marked by a foreground drawable, which the other themes lack.
        assertNotNull(dialog.findViewById(R.id.launcher_theme_steel).getForeground());
        assertNull(dialog.findViewById(R.id.launcher_theme_dreamy).getForeground());

        // Picking a theme stores its name, shows it as the summary and closes the dialog.
        dialog.findViewById(R.id.launcher_theme_dreamy).performClick();
        assertEquals("Dreamy", prefs.getString("launcher_theme", null));
        assertEquals("Dreamy", theme.getSummary().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyPolicyOpensInTheBrowser() throws Exception {
        // The privacy policy preference opens a VIEW intent for the policy page.
        open().findPreference("privacy_policy").performClick();
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://policies.example/privacy-policy.html", view.getDataString());
    }

    @Test
    public void missingScreensShowTheErrorToasts() throws Exception {
        becomePremium();
        SettingsActivity.SettingsFragment fragment = open();
        // With activity checking on, Robolectric throws when no activity resolves an intent, so
        // the screen has to catch the failure and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // No folder is stored, so the click goes straight to the picker, which cannot be started
        // here.
        fragment.findPreference("music_folder").performClick();
        assertEquals("Unable to open this screen", ShadowToast.getTextOfLatestToast());
        click(fragment.findPreference("default_launcher")).findViewById(R.id.button).performClick();
        assertEquals("Unable to open the default apps settings", ShadowToast.getTextOfLatestToast());
    }
}
