/*
 * Handles clicks on the launcher's menus and info tiles, with the action code picking one
 * behaviour per click: opening settings, store pages or a share chooser, toggling the player
 * profile or music, showing device-info and sort dialogs, or driving the add-ROM flow. Most
 * branches log an analytics event built by AnalyticsHelper.buildLibraryBundle after acting. Dialog
 * choices go to LauncherDialogClickListener or DialogActionClickListener with their own codes. In
 * the ROM flow, code 16 picks a file, code 17 an emulator, and code 14 adds the game from
 * pendingRomUri and pendingEmulator; every code from 0 to 19 has a case, so default runs only
 * outside that range.
 */
package app.launcher;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.emulator.EmulatedApp;
import app.emulator.EmulatorType;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public final class LauncherMenuClickListener implements View.OnClickListener {
    public final LauncherActivity launcher;
    public final int action;

    public LauncherMenuClickListener(LauncherActivity launcher, int action) {
        this.action = action;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Codes 5 to 8 close the player profile before opening another screen; code 5 opens
            // settings.
            case 5: {
                launcher.closePlayerProfile();
                launcher.startActivity(new Intent(launcher, SettingsActivity.class));
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "view_settings", launcher.library), "view_settings");
                break;
            }
            case 6: {
                launcher.closePlayerProfile();
                // Without an app able to view the store link, startActivity throws
                // ActivityNotFoundException; it is logged and the analytics event is still sent.
                try {
                    launcher.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + launcher.getPackageName()
                                    + "&utm_source=app&utm_campaign=rating")));
                } catch (ActivityNotFoundException e) {
                    Log.w("LauncherActivity", "Unable to view The Arcade app on Google Play", e);
                }
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "view_app_store_info", launcher.library), "view_app_store_info");
                break;
            }
            case 7: {
                launcher.closePlayerProfile();
                // Shares plain text through a chooser, so the user picks the target each time; the
                // message embeds the store address built from this app's package name with a
                // sharing campaign parameter.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, launcher.getString(R.string.player_profile_share_app_chooser_subject, launcher.getString(R.string.app_name)));
                shareIntent.putExtra(Intent.EXTRA_TITLE, launcher.getString(R.string.player_profile_share_app_chooser_title));
                shareIntent.putExtra(Intent.EXTRA_TEXT, launcher.getString(R.string.player_profile_share_app_chooser_text,
                        launcher.getString(R.string.app_name),
                        "https://play.google.com/store/apps/details?id=" + launcher.getPackageName()
                                + "&utm_source=app&utm_campaign=sharing"));
                launcher.startActivity(Intent.createChooser(shareIntent, launcher.getText(R.string.player_profile_share_app_chooser_title)));
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "share_app_link", launcher.library), "share_app_link");
                break;
            }
            case 9: {
                // Toggles the profile, refreshing collections only when it is being opened; code
                // 11 does the same.
                if (launcher.playerProfileShown) {
                    launcher.closePlayerProfile();
                } else {
                    launcher.showPlayerProfile();
                    launcher.refreshCollections();
                }
                break;
            }
            case 12: {
                // Names follow getCollections order, while the checked item is the active
                // collection's index in library.collections read under collectionsLock, so both
                // lists are taken to share one order. An active third collection checks item 2,
                // and an active collection missing from the list gives -1, which checks none.
                final List<AppCollection> collections = launcher.library.getCollections();
                final String[] items = new String[collections.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = collections.get(i).name;
                }
                final AppLibrary library = launcher.library;
                final AppCollection activeCollection = library.getActiveCollection();
                final int activeIndex;
                synchronized (library.collectionsLock) {
                    activeIndex = library.collections.indexOf(activeCollection);
                }
                new AlertDialog.Builder(launcher, R.style.Theme_GameLauncher_Dialog)
                        .setTitle(R.string.collection_select_dialog_title)
                        .setSingleChoiceItems(items, activeIndex,
                                new LauncherDialogClickListener(launcher, 0))
                        .show();
                break;
            }
            case 14: {
                // Adds only when both a ROM URI and an emulator are pending; otherwise the dialog
                // is just dismissed.
                if (launcher.pendingRomUri != null && launcher.pendingEmulator != null) {
                    EmulatedApp game = null;
                    final AppLibrary library = launcher.library;
                    final Collection<LaunchableApp> apps;
                    // The game list is copied under gamesLock so the stream below runs without
                    // holding the lock.
                    synchronized (library.gamesLock) {
                        apps = new ArrayList<>(library.games);
                    }
                    // Looks for an existing emulated game with the same ROM URI and the same
                    // emulator package, so re-adding a ROM reuses its entry.
                    for (final EmulatedApp gameData : (List<EmulatedApp>) (List) apps.stream().filter(new LibraryFilter(5))
                            .map(new PropertyExtractor(1)).collect(Collectors.toList())) {
                        if (launcher.pendingRomUri.equals(gameData.romUri)
                                && launcher.pendingEmulator.getPackageName().equals(gameData.emulator.getPackageName())) {
                            game = gameData;
                            break;
                        }
                    }
                    // With no match, a new game is built, titled with the ROM file's display name,
                    // stamped with the current time as both install and update time, and its label
                    // loaded. A match already in the active collection raises a toast, and the add
                    // call below still runs.
                    if (game == null) {
                        final String subtitle = EmulatedApp.displayName(EmulatedApp.resolveRomFile(launcher, launcher.pendingRomUri));
                        game = new EmulatedApp(launcher.pendingRomUri, launcher.pendingEmulator, subtitle);
                        game.firstInstallTime = game.lastUpdateTime = System.currentTimeMillis();
                        game.loadLabel(launcher);
                    } else if (game.collections.contains(launcher.library.getActiveCollection())) {
                        Toast.makeText(launcher, launcher.getString(R.string.library_add_rom_dialog_game_not_added_toast,
                                game.label, game.emulator.getEmulatorName()), Toast.LENGTH_LONG).show();
                    }
                    launcher.library.addGameToCollection(game, launcher.library.getActiveCollection());
                    launcher.analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(launcher,
                            "add_emulated_game", null, launcher.library, null, game), "add_emulated_game");
                    launcher.refreshInfoBars();
                }
                // The ROM dialog closes whether or not a game was added.
                if (launcher.romDialog.isShowing()) {
                    launcher.romDialog.dismiss();
                }
                break;
            }
            case 15: {
                // Code 15 swaps the ROM dialog for the add-app dialog.
                if (launcher.romDialog.isShowing()) {
                    launcher.romDialog.dismiss();
                }
                launcher.showAddAppDialog();
                break;
            }
            case 16: {
                // Asks the system picker for any openable local file, with read access that can be
                // persisted; the result returns to the launcher with request code 4.
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                launcher.startActivityForResult(intent, 4);
                break;
            }
            case 17: {
                // Candidate emulators are keyed by package name; the loop below keeps only those
                // the package manager can find.
                final HashMap<String, EmulatorType> emulators = new HashMap<>();
                final Context applicationContext = launcher.getApplicationContext();
                emulators.put("com.explusalpha.Snes9xPlus", new EmulatorType(5));
                emulators.put("org.ppsspp.ppsspp", new EmulatorType(4));
                emulators.put("com.explusalpha.NesEmu", new EmulatorType(3));
                emulators.put("dev.eden.eden_emulator", new EmulatorType(0));
                emulators.put("com.explusalpha.GbaEmu", new EmulatorType(1));
                emulators.put("com.explusalpha.GbcEmu", new EmulatorType(2));
                // Keep only the emulators that are installed on the device
                final ArrayList<EmulatorType> installed = new ArrayList<>();
                for (final EmulatorType emulator : emulators.values()) {
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // so only installed emulators reach the list.
                        applicationContext.getPackageManager().getPackageInfo(emulator.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    installed.add(emulator);
                }
                // HashMap values come in no fixed order, so after LauncherItemFilter code 2 the
                // list is sorted to give the dialog a stable order; sorted() requires EmulatorType
                // to be Comparable.
                final List<EmulatorType> available = (List<EmulatorType>) (List) installed.stream()
                        .filter(new LauncherItemFilter(launcher, 2)).sorted().collect(Collectors.toList());
                if (!available.isEmpty()) {
                    // The pending emulator is preselected when it is in the list, else -1 leaves
                    // nothing checked; a pending emulator at position 2 checks the third item.
                    final int selected = available.contains(launcher.pendingEmulator) ? available.indexOf(launcher.pendingEmulator) : -1;
                    final AlertDialog dialog = new AlertDialog.Builder(launcher, R.style.Theme_GameLauncher_Dialog)
                            .setTitle(R.string.library_add_rom_dialog_pick_emulator_title)
                            .setSingleChoiceItems((CharSequence[]) available.stream().map(new PropertyExtractor(4))
                                    .toArray(new StringArrayGenerator()), selected, new DialogActionClickListener(launcher, 1, available))
                            .setPositiveButton(R.string.library_add_rom_dialog_pick_emulator_btn_close, null)
                            .setNegativeButton(R.string.library_add_rom_dialog_pick_emulator_btn_clear,
                                    new LauncherDialogClickListener(launcher, 4))
                            .show();
                    // Clear is disabled when no emulator is pending, since there is nothing to
                    // clear.
                    if (launcher.pendingEmulator == null) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                    }
                } else {
                    // Shown when no listed emulator is installed or all were filtered out.
                    Toast.makeText(launcher, R.string.library_add_rom_dialog_no_emulator_installed_toast, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 18: {
                // Flips the stored music flag, treating a missing value as on; apply updates the
                // in-memory preferences at once, so the read below sees the new value. If the flag
                // is unset, it reads true, false is stored, and music stops.
                launcher.prefs.edit().putBoolean("background_music", !launcher.prefs.getBoolean("background_music", true)).apply();
                if (launcher.prefs.getBoolean("background_music", true)) {
                    launcher.startMusicAnimation();
                } else {
                    launcher.stopMusic(false);
                }
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "toggle_background_music", launcher.library), "toggle_background_music");
                break;
            }
            case 19: {
                final AudioManager audioManager = ((AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE));
                // ADJUST_SAME with FLAG_SHOW_UI brings up the system volume panel for the music
                // stream without changing the level.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "view_music_volume", launcher.library), "view_music_volume");
                break;
            }
            case 0: {
                // The view from setView is only inflated once the dialog is shown, so findViewById
                // is called after show().
                final AlertDialog dialog = new AlertDialog.Builder(launcher, R.style.Theme_GameLauncher_Dialog)
                        .setView(R.layout.dialog_device_info)
                        .setPositiveButton(R.string.dictionary_close_task, null)
                        .show();
                final TextView title = dialog.findViewById(R.id.title);
                title.setText(launcher.getString(R.string.device_info_cpu_dialog_title));
                final TextView text = dialog.findViewById(R.id.text);
                // cpuUsage is scaled by 100 for the text, so 0.25 is passed as 25.0, next to the
                // processor count.
                text.setText(launcher.getString(R.string.device_info_cpu_dialog_text,
                        Runtime.getRuntime().availableProcessors(),
                        launcher.systemMonitor.cpuUsage * 100.0F));
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "view_cpu_info",
                        launcher.library), "view_cpu_info");
                break;
            }
            case 1: {
                final AlertDialog dialog = new AlertDialog.Builder(launcher, R.style.Theme_GameLauncher_Dialog)
                        .setView(R.layout.dialog_device_info)
                        .setPositiveButton(R.string.dictionary_close_task, null)
                        .show();
                final TextView title = dialog.findViewById(R.id.title);
                title.setText(launcher.getString(R.string.device_info_memory_dialog_title));
                final ActivityManager activityManager = (ActivityManager) launcher.systemMonitor.context
                        .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                final TextView text = dialog.findViewById(R.id.text);
                // Available and total memory are divided by 1024 three times, giving GiB
                // (4294967296 bytes becomes 4.0), while the threshold is divided twice, giving MiB
                // (268435456 bytes becomes 256.0).
                text.setText(launcher.getString(R.string.device_info_memory_dialog_text,
                        (float) info.availMem / 1024L / 1024L / 1024L,
                        (float) info.totalMem / 1024L / 1024L / 1024L,
                        (float) info.threshold / 1024L / 1024L));
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "view_memory_info",
                        launcher.library), "view_memory_info");
                break;
            }
            case 2: {
                try {
                    // Not every device handles the power usage summary intent; a missing handler
                    // is logged and the analytics event is still sent.
                    launcher.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                } catch (ActivityNotFoundException e) {
                    Log.w("LauncherActivity", "Unable to find power usage summary activity", e);
                }
                launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "view_battery_info",
                        launcher.library), "view_battery_info");
                break;
            }
            case 3: {
                // Map the collection's stored sort order to its item in the dialog
                int activeItem;
                // A stored sorting of 9 checks item 3 and 11 checks item 1; any value other than
                // 3, 5, 9 or 11 checks item 0.
                switch (launcher.library.getActiveCollection().librarySorting) {
                    case 3: {
                        activeItem = 2;
                        break;
                    }
                    case 5: {
                        activeItem = 4;
                        break;
                    }
                    case 9: {
                        activeItem = 3;
                        break;
                    }
                    case 11: {
                        activeItem = 1;
                        break;
                    }
                    default: {
                        activeItem = 0;
                        break;
                    }
                }
                // The chosen item is handled by LauncherDialogClickListener code 2; Done has no
                // listener and only closes.
                new AlertDialog.Builder(launcher, R.style.Theme_GameLauncher_Dialog)
                        .setTitle(R.string.library_sort_order_dialog_title)
                        .setSingleChoiceItems(R.array.library_sort_order_dialog_items, activeItem,
                                new LauncherDialogClickListener(launcher, 2))
                        .setPositiveButton(R.string.library_sort_order_dialog_btn_done, null)
                        .show();
                break;
            }
            case 4: {
                // Code 4 only closes the player profile.
                launcher.closePlayerProfile();
                break;
            }
            case 11:
                if (launcher.playerProfileShown) {
                    launcher.closePlayerProfile();
                } else {
                    launcher.showPlayerProfile();
                    launcher.refreshCollections();
                }
                break;
            // Both codes open the collection dialog for a new collection.
            case 10:
            case 13:
                launcher.editCollectionDialog.showEditDialog(null);
                break;
            case 8: {
                // Opens the store page of a companion package; SecurityException is caught here as
                // well, and no analytics event is logged.
                launcher.closePlayerProfile();
                try {
                    launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.dranevo.thermal&utm_source=app-gamelauncher&utm_campaign=install")));
                } catch (ActivityNotFoundException | SecurityException e) {
                    Log.w("LauncherActivity", "Unable to view Thermal Monitor app on Google Play", e);
                }
                break;
            }
            default: {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, so an info dialog with a download button handled by
                // LauncherDialogClickListener code 3 is shown instead.
                final Intent intent = launcher.getPackageManager().getLaunchIntentForPackage("com.dranevo.thermal");
                if (intent == null) {
                    Log.d("LauncherActivity", "Thermal Monitor is not installed, showing info dialog instead");
                    new AlertDialog.Builder(launcher, R.style.Theme_GameLauncher_Dialog)
                            .setView(R.layout.dialog_thermal_info)
                            .setNeutralButton(R.string.device_info_thermal_dialog_btn_download,
                                    new LauncherDialogClickListener(launcher, 3))
                            .setPositiveButton(R.string.dictionary_close_task, null)
                            .show();
                    launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "view_thermal_info", launcher.library), "view_thermal_info");
                } else {
                    Log.d("LauncherActivity", "Launching installed Thermal Monitor");
                    // Otherwise the app is launched with a source extra set on its intent.
                    intent.putExtra("com.dranevo.games.extra.SOURCE", "the_arcade_thermal_info");
                    launcher.startActivity(intent);
                    launcher.analytics.logEvent(AnalyticsHelper.buildLibraryBundle(launcher, "launch_thermal_monitor", launcher.library), "launch_thermal_monitor");
                }
                break;
            }
        }
    }
}
