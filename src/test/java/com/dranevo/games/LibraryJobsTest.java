/*
 * Robolectric tests that drive a started launcher: fake apps are installed or removed through the
 * package manager's shadow, the matching package broadcast is sent, and the grid order is read
 * back from the library list's adapter. The sort test seeds the default shared preferences with
 * collections and per-app launch data before the launcher starts. It then picks each sort dialog
 * item, checks the grid and the checked position, switches collections, and finally loads a fresh
 * AppLibrary to see which sort each collection kept.
 */
package com.dranevo.games;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.launcher.AppLibrary;
import app.launcher.GameListAdapter;
import app.launcher.LaunchableApp;

/** The library follows installs and removals; its sort, per collection. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private static ShadowPackageManager packages() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static List<String> grid(LauncherActivity launcher) {
        List<String> packages = new ArrayList<>();
        // The adapter's items are in display order, so this list is the grid as the user sees it;
        // each item is cast to LaunchableApp.
        for (Object app : ((GameListAdapter) launcher.libraryList.getAdapter()).items) {
            packages.add(((LaunchableApp) app).packageName);
        }
        return packages;
    }

    private static void sendPackageBroadcast(String action, String pkg) {
        // The package name travels in a "package:" URI, the form the launcher's receiver gets for
        // real installs and removals.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        // The reload runs partly off the main thread, so without settling the assertion could see
        // the grid from before the broadcast.
        LauncherTestSupport.settle();
    }

    @Test
    public void libraryFollowsInstallsAndRemovals() {
        LauncherTestSupport.installApp("com.a", "A", ApplicationInfo.CATEGORY_GAME);
        LauncherTestSupport.installApp("com.b", "B", ApplicationInfo.CATEGORY_GAME);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        assertEquals(Arrays.asList("com.a", "com.b"), grid(launcher));

        // Both the launcher activity and the package go before the broadcast, so the reload it
        // triggers no longer finds com.a.
        packages().removeActivity(new ComponentName("com.a", "com.a.Main"));
        packages().removePackage("com.a");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.a");
        assertEquals(List.of("com.b"), grid(launcher));

        LauncherTestSupport.installApp("com.c", "C", ApplicationInfo.CATEGORY_GAME);
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.c");
        assertEquals(Arrays.asList("com.b", "com.c"), grid(launcher));
    }

    private static AlertDialog openSortDialog(LauncherActivity launcher) {
        launcher.librarySort.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pick(LauncherActivity launcher, int position) {
        AlertDialog dialog = openSortDialog(launcher);
        Shadows.shadowOf(dialog).clickOnItem(position);
        dialog.dismiss();
    }

    @Test
    public void sortDialogOrdersTheGridByItsLabelPerCollection() throws Exception {
        // Alpha, Bravo, Charlie, Delta: launches, install, last launch and update times
        String[] packages = {"com.alpha", "com.bravo", "com.charlie", "com.delta"};
        // Sorting descending gives the expected orders: launches 5,3,2,1 make charlie, alpha,
        // delta, bravo; install times 4000,3000,2000,1000 make bravo, delta, alpha, charlie; last
        // launches 400,300,200,100 make delta, bravo, charlie, alpha; updates 50,40,30,20 make
        // alpha, charlie, bravo, delta.
        int[] launches = {3, 1, 5, 2};
        long[] installed = {2000, 4000, 1000, 3000};
        long[] played = {100, 300, 200, 400};
        long[] updated = {50, 30, 40, 20};
        StringBuilder library = new StringBuilder("[");
        for (int i = 0; i < packages.length; i++) {
            LauncherTestSupport.installApp(packages[i], packages[i].substring(4), ApplicationInfo.CATEGORY_GAME);
            PackageInfo info = packages().getInternalMutablePackageInfo(packages[i]);
            info.firstInstallTime = installed[i];
            info.lastUpdateTime = updated[i];
            // Only odd indices, bravo and delta, are tagged with the fav profile, so the
            // Favourites collection holds just those two.
            library.append(i > 0 ? "," : "").append("{\"packageName\":\"").append(packages[i])
                    .append("\",\"launchCount\":").append(launches[i]).append(",\"lastLaunchTime\":").append(played[i])
                    .append(i % 2 == 1 ? ",\"profiles\":\"[fav]\"}" : "}");
        }
        // commit() writes synchronously, so the launcher started below reads this state on its
        // first load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("profiles", "[{\"id\":\"default\",\"name\":\"All games\"},"
                        + "{\"id\":\"fav\",\"name\":\"Favourites\",\"librarySorting\":9}]")
                .putString("library", library.append("]").toString()).commit();
        // Keys must match the dialog's item labels exactly; an unknown label gives null and fails
        // the grid check.
        Map<String, List<String>> orders = Map.of(
                "Name", Arrays.asList("com.alpha", "com.bravo", "com.charlie", "com.delta"),
                "Most played", Arrays.asList("com.charlie", "com.alpha", "com.delta", "com.bravo"),
                "Recently installed", Arrays.asList("com.bravo", "com.delta", "com.alpha", "com.charlie"),
                "Recently played", Arrays.asList("com.delta", "com.bravo", "com.charlie", "com.alpha"),
                "Recently updated", Arrays.asList("com.alpha", "com.charlie", "com.bravo", "com.delta"));
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        assertEquals(orders.get("Name"), grid(launcher));

        ListView items = openSortDialog(launcher).getListView();
        // The default collection starts on the first item, Name, matching the grid checked above.
        assertEquals(0, items.getCheckedItemPosition());
        for (int position = 0; position < items.getCount(); position++) {
            String label = items.getAdapter().getItem(position).toString();
            pick(launcher, position);
            assertEquals(label, orders.get(label), grid(launcher));
            // Reopening the dialog confirms the pick is shown as checked, not only applied to the
            // grid.
            assertEquals(label, position, openSortDialog(launcher).getListView().getCheckedItemPosition());
        }

        // Favourites keeps its own order (recently played) and the default collection its last pick.
        LinearLayout collections = launcher.findViewById(R.id.collection_list);
        View favourites = collections.getChildAt(1);
        favourites.performClick();
        // Favourites opens in its own stored order: delta (last launch 400) before bravo (300).
        assertEquals(Arrays.asList("com.delta", "com.bravo"), grid(launcher));
        pick(launcher, 0);
        // Picking the first item, Name, for Favourites reorders only this collection.
        assertEquals(Arrays.asList("com.bravo", "com.delta"), grid(launcher));
        collections.getChildAt(0).performClick();
        // The default collection still shows the loop's last pick, untouched by the Favourites
        // change.
        assertEquals(orders.get("Recently updated"), grid(launcher));

        // A new AppLibrary reads the saved preferences, so these checks prove each collection's
        // pick was persisted separately.
        AppLibrary saved = new AppLibrary(RuntimeEnvironment.getApplication(), null);
        assertEquals(0, saved.findCollectionById("fav").librarySorting);
        assertEquals(5, saved.findCollectionById("default").librarySorting);
    }
}
