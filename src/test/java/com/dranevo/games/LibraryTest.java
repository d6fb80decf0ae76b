/*
 * Exercises the launcher's game library under Robolectric: sorting games, matching ROM files to
 * emulator kinds, deriving display names from ROM locations, filtering entries, and storing the
 * library with its collections. Each test builds an AppLibrary on the shared application context,
 * fills it through addGameToCollection, setCustomLabel or a rebuild from installed packages, and
 * reads it back through getSortedGames, the find methods or LibraryFilter. The restore test
 * depends on a second AppLibrary built on the same context reading what the first one stored. It
 * also depends on the main looper being idled after each rebuild, so the posted work lands before
 * the library is read.
 */
package com.dranevo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.emulator.EmulatedApp;
import app.emulator.EmulatorType;
import app.launcher.AppCollection;
import app.launcher.AppLibrary;
import app.launcher.LaunchableApp;
import app.launcher.LibraryFilter;

/** Library sort orders, ROM support and labels, saved library and collections, library filters. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * The Robolectric application; every AppLibrary here is built on it, which is what lets a
     * second library see what the first one stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an entry whose last three arguments feed the most-played order; the activity name is
     * derived from the package, so a package string alone keeps entries distinct. Example:
     * app("z", "Zed", 2, 10, 1) has 2 launches, 10 of usage time and a last launch at 1.
     */
    private static LaunchableApp app(String pkg, String label, int launchCount, long usageTime, long lastLaunchTime) {
        LaunchableApp app = new LaunchableApp();
        app.packageName = pkg;
        app.activityName = pkg + ".Main";
        app.label = label;
        app.isGame = true;
        app.launchCount = launchCount;
        app.usageTime = usageTime;
        app.lastLaunchTime = lastLaunchTime;
        return app;
    }

    /**
     * Reduces entries to what the user sees, the custom label when one is set and otherwise the
     * label, so assertions compare plain strings in list order; every element is cast, so the list
     * may hold only LaunchableApp or subclasses such as EmulatedApp.
     */
    private static List<String> labels(List<?> apps) {
        List<String> labels = new ArrayList<>();
        for (Object app : apps) {
            LaunchableApp entry = (LaunchableApp) app;
            labels.add(entry.customLabel != null ? entry.customLabel : entry.label);
        }
        return labels;
    }

    /**
     * Runs the tasks queued on the main looper, so work that rebuild posts has finished before the
     * library is inspected.
     */
    private static void idleMain() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sortedGamesKeepToTheActiveCollectionByNameAndBreakMostPlayedTies() {
        AppLibrary library = new AppLibrary(context, null);
        AppCollection all = library.getDefaultCollection();
        // A second collection whose only game has the highest counts, so any leak into the default
        // collection's listing would show at the top of the most-played order.
        AppCollection other = new AppCollection("Other", "other");
        library.addCollection(other);
        library.addGameToCollection(app("z", "Zed", 2, 10, 1), all);
        library.addGameToCollection(app("e", "Éclair", 2, 10, 5), all);
        library.addGameToCollection(app("b", "Beta", 2, 50, 1), all);
        // Most-played trace: alpha has 1 launch and comes last; Beta's 50 of play time beats the
        // 10 that Éclair and Zed share; those two tie on launches and time, and Éclair's last
        // launch at 5 beats Zed's 1.
        library.addGameToCollection(app("a", "alpha", 1, 90, 9), all);
        library.addGameToCollection(app("o", "Outside", 9, 99, 99), other);
        // Added and then removed again, so the listing checks that removal takes effect, not just
        // that the game was never added.
        LaunchableApp removed = app("r", "Removed", 9, 99, 99);
        library.addGameToCollection(removed, all);
        library.removeGameFromCollection(removed, all);

        // Name order ignores case and accents; only the active collection's games are listed.
        assertEquals(Arrays.asList("alpha", "Beta", "Éclair", "Zed"), labels(library.getSortedGames(0)));
        // Most played: launches, then play time, then the most recent launch.
        assertEquals(Arrays.asList("Beta", "Éclair", "Zed", "alpha"), labels(library.getSortedGames(11)));
    }

    @Test
    public void emulatorsTakeTheirRomsAndLabelThemByFileName() {
        // The row index is the kind passed to EmulatorType, so the row order is tied to kinds 0 to
        // 5; "Quest.NSP" checks that extensions match regardless of case.
        String[][] romsByKind = {
                {"Quest.NSP", "x.xci", "x.nro"}, {"x.gba", "x.zip"}, {"x.gb", "x.gbc"},
                {"x.nes", "x.fds"}, {"x.iso", "x.cso"}, {"x.sfc", "x.smc"}};
        for (int kind = 0; kind < romsByKind.length; kind++) {
            EmulatorType emulator = new EmulatorType(kind);
            for (String rom : romsByKind[kind]) {
                assertTrue(kind + " " + rom, emulator.isSupportedRom(Uri.parse("file:///roms/" + rom)));
            }
            // Each kind is also tried on the first file of the next row, wrapping from the last
            // row back to row 0, so no kind accepts its neighbour's format.
            String other = romsByKind[(kind + 1) % romsByKind.length][0];
            assertFalse(kind + " " + other, emulator.isSupportedRom(Uri.parse("file:///roms/" + other)));
        }
        // Kind 2 is also tried on a file from the row before it, a pairing the wrap-around check
        // above never makes.
        assertFalse(new EmulatorType(2).isSupportedRom(Uri.parse("file:///roms/x.gba")));

        // A document URI whose path is percent-encoded; the name must come from the decoded last
        // segment, with only the final extension cut, so "(USA).v1.1" survives intact.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ARoms%2FStar%20Quest%20(USA).v1.1.sfc");
        assertTrue(new EmulatorType(5).isSupportedRom(document));
        assertEquals("Star Quest (USA).v1.1", EmulatedApp.displayName(EmulatedApp.resolveRomFile(context, document)));
        assertEquals("Tetra", EmulatedApp.displayName(EmulatedApp.resolveRomFile(context, Uri.parse("file:///roms/Tetra.gb"))));
        // A name whose only dot is its first character is returned whole rather than cut to
        // nothing.
        assertEquals(".hidden", EmulatedApp.displayName(".hidden"));
    }

    @Test
    public void savedLibraryAndCollectionsAreRestored() {
        LauncherTestSupport.installApp("com.alpha", "Alpha", ApplicationInfo.CATEGORY_GAME);
        LauncherTestSupport.installApp("com.tools", "Tools", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        AppLibrary library = new AppLibrary(context, null);
        // rebuild reads the installed packages, and idling afterwards lets its results reach the
        // library before the lookups below.
        library.rebuild();
        idleMain();
        AppCollection all = library.getDefaultCollection();
        AppCollection favourites = new AppCollection("Favourites", "fav");
        // A non-default sort value and hidden labels, so the restored collection can be shown to
        // carry its own settings.
        favourites.librarySorting = 9;
        favourites.showLabels = false;
        library.addCollection(favourites);
        LaunchableApp alpha = library.findGameByPackage("com.alpha");
        // Changed on the entry directly, not through a library call; the restored library must
        // still report 4.
        alpha.launchCount = 4;
        library.setCustomLabel(alpha, "My Alpha");
        library.addGameToCollection(alpha, favourites);
        library.removeGameFromCollection(alpha, all);
        library.addGameToCollection(library.findGameByPackage("com.tools"), favourites);
        Uri rom = Uri.parse("file:///roms/Star%20Quest.sfc");
        library.addGameToCollection(new EmulatedApp(rom, new EmulatorType(5), "Star Quest"), favourites);

        // A fresh library on the same context, standing in for a restart, which must rebuild from
        // what was stored above.
        AppLibrary restored = new AppLibrary(context, null);
        restored.rebuild();
        idleMain();

        // Only the default collection and Favourites, with no duplicate created for the games
        // brought back by the sync.
        assertEquals(2, restored.getCollectionCount());
        AppCollection favouritesRestored = restored.findCollectionById("fav");
        assertEquals(9, favouritesRestored.librarySorting);
        assertFalse(favouritesRestored.showLabels);
        assertEquals(all, restored.getActiveCollection());
        // Alpha left the default collection: it stays out although the sync lists it there again.
        assertEquals(List.of(), restored.getSortedGames(0));
        restored.activateCollection(favouritesRestored);
        // "My Alpha" sorts by its custom label, and the ROM entry comes back alongside the
        // installed packages.
        assertEquals(Arrays.asList("My Alpha", "Star Quest", "Tools"), labels(restored.getSortedGames(0)));
        LaunchableApp alphaRestored = restored.findGameByPackage("com.alpha");
        assertEquals(4, alphaRestored.launchCount);
        // Index 1 is "Star Quest" in name order; it must return as an EmulatedApp with its URI and
        // emulator kind intact.
        EmulatedApp game = (EmulatedApp) restored.getSortedGames(0).get(1);
        assertEquals(rom, game.romUri);
        assertEquals(new EmulatorType(5), game.emulator);
        // Alpha, Tools and the ROM entry, each counted once even though Alpha was listed again by
        // the sync.
        assertEquals(3, restored.getGameCount());
    }

    @Test
    public void libraryFilterModesTheLauncherUses() {
        AppCollection all = new AppCollection("All", "default");
        LaunchableApp game = app("g", "Game", 0, 0, 0);
        game.version = "1.0";
        // Membership is set on the entry by hand, since no AppLibrary is involved here.
        game.collections.add(all);
        LaunchableApp tool = app("t", "Tool", 1, 0, 0);
        tool.isGame = false;
        LaunchableApp removed = app("r", "Removed", 0, 0, 0);
        removed.version = "";
        // Flagged as taken out of the default collection and given an empty version, so the modes
        // can tell it from the game.
        removed.defaultCollectionRemoved = true;
        EmulatedApp rom = new EmulatedApp(Uri.parse("file:///x.sfc"), new EmulatorType(5), "X");
        rom.isGame = true;
        rom.version = "1";
        List<LaunchableApp> apps = Arrays.asList(game, tool, removed, rom);
        // mode -> which of game, tool, removed, rom match
        int[][] expected = {
                {4, 0, 1, 1, 0}, {5, 0, 0, 0, 1}, {6, 1, 0, 1, 0}, {9, 1, 0, 1, 0}, {10, 0, 1, 0, 0}, {0, 0, 1, 0, 0}};
        for (int[] row : expected) {
            for (int i = 0; i < apps.size(); i++) {
                // The message names the mode and the entry index, so a failure points straight at
                // its table cell.
                assertEquals("mode " + row[0] + " app " + i, row[i + 1] == 1, new LibraryFilter(row[0]).test(apps.get(i)));
            }
        }
    }
}
