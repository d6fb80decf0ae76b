/*
 * Exercises the launcher's home screen against Robolectric shadows of the system services it
 * reads: installed packages, usage stats and app ops, battery broadcasts, thermal status, memory
 * info, audio volume and media playback. Each test seeds the shadows or the default shared
 * preferences first, then starts the launcher through LauncherTestSupport and reads its public
 * view fields. game and stats map a display name to the same com.example package, so seeded usage
 * lines up with installed games. Control over the looper and Choreographer decides when posted
 * work and frames run, which the splash, status and theme tests depend on.
 */
package com.dranevo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.launcher.IconBounceAnimator;

/** The home screen, its status bar, profile and insights, music, cover motion and menu buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Times are in milliseconds, like the usage stats and launch times they build.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    private final Application app = RuntimeEnvironment.getApplication();

    private static void game(String name) {
        // The package is the lowercased name under com.example, so Alpha becomes
        // com.example.alpha, the same mapping stats uses.
        LauncherTestSupport.installApp("com.example." + name.toLowerCase(), name, ApplicationInfo.CATEGORY_GAME);
    }

    private static List<String> labels(RecyclerView list) {
        // Reads the label of each laid-out child, so only items the RecyclerView has bound are
        // counted.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        return labels;
    }

    private static int drawableOf(ImageView view) {
        // Returns the resource id the drawable was created from, so icon choices can be compared
        // with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(LauncherActivity launcher, int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    /** Lets the paused frames run, so that posted work isn't held behind a pending traversal. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent battery(int level, int scale, int status, int tenthsCelsius) {
        // Builds a battery-changed intent carrying the four extras the status bar reads.
        // Temperature is given in tenths of a degree Celsius.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
    }

    @Test
    public void homeShowsTheInstalledGamesWithTheAddTileTheCountAndTheCollectionCover() {
        game("Beta");
        game("Alpha");
        // A productivity app is installed but neither counted nor shown, since only game-category
        // apps appear here.
        LauncherTestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();

        assertEquals("All games", launcher.libraryTitle.getText().toString());
        // Games sort by label, and the add tile comes last.
        assertEquals(Arrays.asList("Alpha", "Beta", "Add app"), labels(launcher.libraryList));
        assertEquals("2 games", launcher.libraryInfo.getText().toString());
        // nothing played yet: no recently played row, the cover is the collection's own
        assertEquals(View.GONE, launcher.recentSection.getVisibility());
        assertEquals(View.VISIBLE, launcher.coverContainer.getVisibility());
        assertFalse(launcher.coverShowsRecentApp);
    }

    @Test
    public void savedLibraryAndCollectionsAreRestoredWithTheRecentlyPlayedRowAndTheMostRecentCover() {
        long now = System.currentTimeMillis();
        // Alpha, relabelled Zeta, was launched 2 hours ago, 3 times. Beta was launched a day ago.
        // Both are in the retro collection, which is saved as active, while Gamma is installed but
        // in no stored collection.
        launcherPrefs().edit()
                .putString("profiles", "[{\"name\":\"All games\",\"id\":\"default\"},{\"name\":\"Retro\",\"id\":\"retro\"}]")
                .putString("active_collection", "retro")
                .putString("library", "[{\"packageName\":\"com.example.alpha\",\"lastLaunchTime\":" + (now - 2 * HOUR)
                        + ",\"launchCount\":3,\"customLabel\":\"Zeta\",\"profiles\":\"[retro]\"},"
                        + "{\"packageName\":\"com.example.beta\",\"lastLaunchTime\":" + (now - DAY) + ",\"profiles\":\"[retro]\"}]")
                .commit();
        game("Alpha");
        game("Beta");
        game("Gamma");
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();

        assertEquals("Retro", launcher.libraryTitle.getText().toString());
        // Retro shows its two games sorted by label, custom label included. Gamma stays out of the
        // count.
        assertEquals(Arrays.asList("Beta", "Zeta", "Add app"), labels(launcher.libraryList));
        assertEquals("2 games", launcher.libraryInfo.getText().toString());
        assertEquals(3, launcher.library.findGameByPackage("com.example.alpha").launchCount);
        assertEquals(2, ((LinearLayout) launcher.findViewById(R.id.collection_list)).getChildCount());
        // the most recent game takes the cover, the row keeps the others
        assertTrue(launcher.coverShowsRecentApp);
        // Zeta, played 2 hours ago, beats Beta, played a day ago, for the cover.
        assertEquals("Zeta", launcher.coverTitle.getText().toString());
        assertEquals(View.VISIBLE, launcher.recentSection.getVisibility());
        assertEquals(Arrays.asList("Beta"), labels(launcher.recentList));
    }

    @Test
    public void splashStaysAtLeast1600MsAndGoesAtOnceWithHideSplash() throws Exception {
        // Paused frames with a 16 ms frame delay keep the splash's animation from running ahead
        // while the looper is stepped by hand.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Fifteen steps of 100 ms give 1500 ms of looper time, under the 1600 ms minimum. The
        // short real sleeps let wall-clock time pass as well.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, launcher.splash.getVisibility());
        assertEquals(1f, launcher.splash.getAlpha(), 0f);
        // Once everything pending has run, the splash is gone.
        LauncherTestSupport.settle();
        assertEquals(View.GONE, launcher.splash.getVisibility());

        launcherPrefs().edit().putBoolean("hide_splash", true).commit();
        // With hide_splash stored beforehand, the splash is already hidden when setup ends.
        assertEquals(View.GONE, Robolectric.buildActivity(LauncherActivity.class).setup().get().splash.getVisibility());
    }

    @Test
    public void statusBarShowsBatteryTemperatureThermalStateMemoryVolumeAndCpu() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is 3 × 1024³, shown as 3.0 GB.
        memory.availMem = 3221225472L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PowerManager power = app.getSystemService(PowerManager.class);
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        // The broadcast is sticky, so the launcher receives it on registering. Level 37 of scale
        // 50 is 74%, the charging status picks the charging icon for 70, and 312 tenths is 31.2
        // °C, shown as 31°.
        app.sendStickyBroadcast(battery(37, 50, BatteryManager.BATTERY_STATUS_CHARGING, 312));
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();

        assertEquals("74%", launcher.batteryInfo.getText().toString());
        assertEquals(R.drawable.ic_battery_charging_70, drawableOf(launcher.batteryIcon));
        assertEquals("31°", launcher.thermalInfo.getText().toString());
        assertEquals(R.drawable.ic_gauge_4_severe, drawableOf(launcher.thermalIcon));
        assertEquals("3.0 GB", launcher.memoryInfo.getText().toString());
        int max = app.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The expected text is volume 7 of the stream maximum as a rounded percent; for example, 7
        // of 15 gives 47%.
        assertEquals(Math.round(700f / max) + "%", launcher.volumeInfo.getText().toString());

        // later readings, in Fahrenheit; a full battery counts as charging
        launcher.prefs.edit().putBoolean("use_fahrenheit", true).commit();
        // The same 312 tenths in Fahrenheit is 31.2 × 9/5 + 32 = 88.16, shown as 88°. Level 10 of
        // 100 while discharging picks the plain 10% icon.
        app.sendBroadcast(battery(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 312));
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SHUTDOWN);
        frames();
        assertEquals("10%", launcher.batteryInfo.getText().toString());
        assertEquals(R.drawable.ic_battery_10, drawableOf(launcher.batteryIcon));
        assertEquals("88°", launcher.thermalInfo.getText().toString());
        assertEquals(R.drawable.ic_gauge_7_shutdown, drawableOf(launcher.thermalIcon));
        app.sendBroadcast(battery(100, 100, BatteryManager.BATTERY_STATUS_FULL, 0));
        frames();
        assertEquals(R.drawable.ic_battery_charging_100, drawableOf(launcher.batteryIcon));

        // the CPU poller's main-thread step: a reading shows as a percent, none hides the row
        launcher.systemMonitor.cpuUsage = 0.07f;
        // The update task is run directly on the test thread instead of waiting for the poller. A
        // reading of 0.07 shows as 7, after the label's two spaces.
        new androidx.activity.TaskRunnable(13, launcher.systemMonitor.updateTask).run();
        assertEquals("CPU  7%", launcher.cpuInfo.getText().toString());
        assertEquals(View.VISIBLE, launcher.infoCpu.getVisibility());
        launcher.systemMonitor.cpuUsage = -1f;
        new androidx.activity.TaskRunnable(13, launcher.systemMonitor.updateTask).run();
        assertEquals(View.GONE, launcher.infoCpu.getVisibility());
    }

    @Test
    public void statusButtonsOpenTheirDialogsAndScreens() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        // CPU and memory open info dialogs titled by their subject. Battery opens the system power
        // usage screen. Volume only logs an analytics event, which is checked through the log.
        launcher.findViewById(R.id.info_cpu).performClick();
        assertEquals("Processor", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).getText().toString());
        launcher.findViewById(R.id.info_memory).performClick();
        assertEquals("Memory", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).getText().toString());
        launcher.findViewById(R.id.info_battery).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(launcher).getNextStartedActivity().getAction());
        launcher.findViewById(R.id.info_volume).performClick();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("view_music_volume")));

        // Thermal Monitor: its info dialog while it is missing, the app once installed
        launcher.findViewById(R.id.info_thermal).performClick();
        // While the package is absent, the tap opens only a dialog with a Download button and
        // starts no activity.
        assertEquals("Download", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        LauncherTestSupport.installApp("com.dranevo.thermal", "Thermal Monitor", ApplicationInfo.CATEGORY_UNDEFINED);
        launcher.findViewById(R.id.info_thermal).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.dranevo.thermal", started.getComponent().getPackageName());
        // Launching the installed app passes a source extra that names where it was opened from.
        assertEquals("the_arcade_thermal_info", started.getStringExtra("com.dranevo.games.extra.SOURCE"));
        launcher.findViewById(R.id.profile_thermal_monitor).performClick();
        // The profile menu entry opens a store page for that package.
        assertTrue(shadowOf(launcher).getNextStartedActivity().getDataString().contains("id=com.dranevo.thermal"));
    }

    @Test
    public void profileShowsThePeriodsChartAndMostPlayedGames() {
        // Usage access is granted through app ops, so the profile shows insights instead of the
        // access prompt.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        String[] names = {"Alpha", "Beta", "Gamma", "Delta"};
        for (int i = 0; i < names.length; i++) {
            game(names[i]);
            // The weekly entries 14 and 7 days back give two-week totals of Alpha 1+1, Beta 2+1,
            // Gamma 3+1 and Delta 4+1 hours, so Delta heads the list.
            usage.addUsageStats(UsageStatsManager.INTERVAL_WEEKLY, stats(names[i], now - 14 * DAY, (i + 1) * HOUR));
            usage.addUsageStats(UsageStatsManager.INTERVAL_WEEKLY, stats(names[i], now - 7 * DAY, HOUR));
        }
        // Only Beta has daily usage, so the day view lists one game.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats("Beta", now - DAY, HOUR));
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        launcher.findViewById(R.id.profile_button).performClick();

        assertEquals(View.VISIBLE, launcher.playerProfile.getVisibility());
        assertEquals(View.GONE, launcher.coverContainer.getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.insights_access).getVisibility());
        // the weeks first: the three most played, then all on "view more"
        assertEquals("Last 2 weeks", text(launcher, R.id.insights_title));
        // the chosen period takes the accent, the others the secondary text colour
        int normal = launcher.getColor(R.color.launcher_text_secondary), accent = launcher.accentColor;
        assertEquals(Arrays.asList(normal, accent, normal), periodColors(launcher));
        LinearLayout list = launcher.findViewById(R.id.most_used_list);
        // Three of the four games show until more is tapped. That tap then lists all four and
        // hides the button.
        assertEquals(3, list.getChildCount());
        // Child 2 of each row holds the game's name.
        assertEquals("Delta", ((TextView) ((LinearLayout) list.getChildAt(0)).getChildAt(2)).getText().toString());
        assertNotNull(((ImageView) launcher.findViewById(R.id.usage_chart)).getDrawable());
        launcher.findViewById(R.id.most_used_more).performClick();
        assertEquals(4, list.getChildCount());
        assertEquals(View.GONE, launcher.findViewById(R.id.most_used_more).getVisibility());
        // the days; the months have no playtime and can't be picked
        launcher.findViewById(R.id.usage_period_day).performClick();
        assertEquals("Today", text(launcher, R.id.insights_title));
        assertEquals(1, list.getChildCount());
        assertEquals(Arrays.asList(accent, normal, normal), periodColors(launcher));
        // Tapping month while it has no playtime changes nothing: the title stays Today.
        launcher.findViewById(R.id.usage_period_month).performClick();
        assertEquals("Today", text(launcher, R.id.insights_title));
        // with playtime in the months, they can be picked
        usage.addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, stats("Beta", now - 20 * DAY, HOUR));
        // Closing and reopening the profile reads the stats again, so the new monthly entry makes
        // month selectable.
        launcher.findViewById(R.id.profile_close).performClick();
        launcher.findViewById(R.id.profile_button).performClick();
        launcher.findViewById(R.id.usage_period_month).performClick();
        assertEquals(Arrays.asList(normal, normal, accent), periodColors(launcher));

        launcher.findViewById(R.id.profile_close).performClick();
        assertEquals(View.GONE, launcher.playerProfile.getVisibility());
        assertEquals(View.VISIBLE, launcher.coverContainer.getVisibility());
    }

    private static List<Integer> periodColors(LauncherActivity launcher) {
        // Text colours in day, week, month order, to compare with the accent and secondary
        // colours.
        List<Integer> colors = new ArrayList<>();
        for (int id : new int[]{R.id.usage_period_day, R.id.usage_period_week, R.id.usage_period_month})
            colors.add(((TextView) launcher.findViewById(id)).getCurrentTextColor());
        return colors;
    }

    private static UsageStats stats(String name, long first, long foreground) {
        // Builds one day of stats starting at first, last used an hour in, with the given
        // foreground time.
        return ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example." + name.toLowerCase())
                .setFirstTimeStamp(first).setLastTimeStamp(first + DAY).setLastTimeUsed(first + HOUR)
                .setTotalTimeInForeground(foreground).build();
    }

    @Test
    public void profileWithoutUsageAccessAsksForIt() {
        // Usage access is denied through app ops.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        launcher.findViewById(R.id.profile_button).performClick();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.insights_access).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.insights).getVisibility());

        launcher.findViewById(R.id.insights_switch).performClick();
        // The switch doesn't turn on by itself. It opens a dialog whose positive button leads to
        // the usage access settings.
        assertFalse(((Switch) launcher.findViewById(R.id.insights_switch)).isChecked());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(launcher).getNextStartedActivity().getAction());

        // The profile button toggles, so a second tap hides the profile.
        launcher.findViewById(R.id.profile_button).performClick();
        assertEquals(View.GONE, launcher.playerProfile.getVisibility());
    }

    @Test
    public void musicPlaysTheBundledTrackAtMusicVolumeAndTheButtonTogglesIt() {
        // Gives every data source a 60-second length so the shadow player can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A stored music_volume of 80 is expected to give a player volume of 0.64, which is 0.8 ×
        // 0.8.
        launcherPrefs().edit().putInt("music_volume", 80).commit();
        ActivityController<LauncherActivity> controller = LauncherTestSupport.startLauncher();
        LauncherActivity launcher = controller.get();
        MediaPlayer player = launcher.musicPlayer;

        assertEquals(bundledTrack(), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0.64f, shadowOf(player).getLeftVolume(), 0.001f);
        assertNotNull(launcher.equalizerDrawable);

        // The button toggles playback, the equalizer drawable and the stored background_music flag
        // together.
        launcher.musicButton.performClick();
        assertFalse(player.isPlaying());
        assertNull(launcher.equalizerDrawable);
        assertFalse(launcher.prefs.getBoolean("background_music", true));
        launcher.musicButton.performClick();
        assertTrue(launcher.musicPlayer.isPlaying());
        assertNotNull(launcher.equalizerDrawable);

        // Pausing the launcher stops playback.
        controller.pause();
        assertFalse(player.isPlaying());
    }

    private static DataSource bundledTrack() {
        // The resource URI of the bundled raw track, compared with the player's data source.
        return DataSource.toDataSource("android.resource://com.dranevo.games/" + R.raw.retrowave_20596);
    }

    @Test
    public void musicFolderTrackNeedsANameWithAnExtensionElseTheBundledTrackPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Registers the test provider under the authority that the stored music_folder tree URI
        // names.
        Robolectric.setupContentProvider(FolderProvider.class, "music.test");
        // Only song.ogg has both a name and an extension: .ogg has no name, and song. has no
        // extension.
        FolderProvider.documents = new String[] {"music", "music:.ogg", "music:song.", "music:song.ogg"};
        launcherPrefs().edit().putString("music_folder", "content://music.test/tree/music").commit();
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();

        Uri song = DocumentsContract.buildDocumentUriUsingTree(Uri.parse("content://music.test/tree/music"), "music:song.ogg");
        assertEquals(DataSource.toDataSource(app, song), shadowOf(launcher.musicPlayer).getDataSource());
        // The stored count of usable files found in the folder is 1 here.
        assertEquals(1, launcher.prefs.getInt("background_music_files", 0));

        // Without song.ogg the folder holds no usable file, so stopping and restarting the music
        // must fall back to the bundled track.
        FolderProvider.documents = new String[] {"music", "music:.ogg", "music:song."};
        launcher.stopMusic(true);
        launcher.startMusicAnimation();
        assertEquals(bundledTrack(), shadowOf(launcher.musicPlayer).getDataSource());
    }

    @Test
    public void coverIconMovesOnlyWithAnimateIconsAndTheCoverFollowsTheScroll() {
        game("Alpha");
        ActivityController<LauncherActivity> controller = LauncherTestSupport.startLauncher();
        LauncherActivity launcher = controller.get();
        // The cover icon's animator is running, with a jump scale away from 1 while it moves.
        IconBounceAnimator motion = launcher.coverImage.bounceAnimator;
        assertTrue(motion.running);
        assertNotEquals(1f, motion.jumpScale, 0f);

        launcher.scrollView.scrollTo(0, 200);
        int scroll = launcher.scrollView.getScrollY();
        assertTrue(scroll > 0);
        // The cover moves at half the scroll. The info bar fades as (width − 2·scroll)/width, so
        // width 480 and scroll 60 give 0.75.
        assertEquals(scroll / 2f, launcher.coverImage.getTranslationY(), 0f);
        int width = launcher.getResources().getDisplayMetrics().widthPixels;
        assertEquals((width - 2f * scroll) / width, launcher.infoBar.getAlpha(), 0.001f);

        launcher.prefs.edit().putBoolean("animate_icons", false).commit();
        // The pause and resume pick up the changed preference, and settle lets the animator come
        // to rest at scale 1.
        controller.pause().resume();
        LauncherTestSupport.settle();
        assertFalse(motion.running);
        assertEquals(1f, motion.jumpScale, 0f);
    }

    @Test
    public void menuButtonsOpenSettingsRatingAndSharing() {
        LauncherActivity launcher = LauncherTestSupport.startLauncher().get();
        launcher.findViewById(R.id.settings_button).performClick();
        // The settings button starts SettingsActivity directly.
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.profile_rate).performClick();
        Intent rate = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating link carries app and rating campaign parameters.
        assertEquals("https://play.google.com/store/apps/details?id=com.dranevo.games&utm_source=app&utm_campaign=rating", rate.getDataString());
        launcher.findViewById(R.id.profile_share).performClick();
        // Sharing starts a wrapper intent, and the send intent inside it carries text ending in
        // the sharing link.
        Intent share = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.dranevo.games&utm_source=app&utm_campaign=sharing"));
    }

    @Test
    public void immersiveModeScreenOrientationAndThemeFollowTheSettings() {
        // Robolectric recreates an activity only with frames running at once: nothing may move without end.
        launcherPrefs().edit().putBoolean("animate_icons", false).putBoolean("background_music", false).commit();
        ActivityController<LauncherActivity> controller = LauncherTestSupport.startLauncher();
        LauncherActivity launcher = controller.get();
        // Immersive sticky, hidden navigation and fullscreen, with only these bits compared.
        int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, launcher.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launcher.getRequestedOrientation());

        launcher.prefs.edit().putBoolean("immersive_mode", false).putString("screen_orientation", "Landscape").commit();
        controller.pause().resume();
        // With immersive mode off, no system UI flags are set at all.
        assertEquals(0, launcher.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, launcher.getRequestedOrientation());
        launcher.prefs.edit().putString("screen_orientation", "Portrait").commit();
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, launcher.getRequestedOrientation());

        // Default, then two themes stored while the launcher is paused: each shows once it resumes.
        ShadowChoreographer.setPaused(false);
        LauncherTestSupport.settle();
        List<Integer> backgrounds = new ArrayList<>();
        List<Integer> accents = new ArrayList<>();
        // null keeps the default theme. Each stored theme needs a pause and resume, which
        // recreates the launcher, so controller.get() then returns a new instance to read from.
        for (String theme : new String[] {null, "Steel", "Dreamy"}) {
            if (theme != null) {
                launcher.prefs.edit().putString("launcher_theme", theme).commit();
                controller.pause().resume();
                LauncherTestSupport.settle();
                assertNotEquals(launcher, controller.get());
                launcher = controller.get();
            }
            // Reads the root background colour, then the text colour of the selected collection
            // entry, which is taken as the accent.
            backgrounds.add(((ColorDrawable) launcher.findViewById(R.id.launcher_root).getBackground()).getColor());
            LinearLayout collections = launcher.findViewById(R.id.collection_list);
            for (int i = 0; i < collections.getChildCount(); i++) {
                if (collections.getChildAt(i).isSelected())
                    accents.add(((TextView) collections.getChildAt(i)).getCurrentTextColor());
            }
        }
        assertEquals(app.getColor(R.color.launcher_background), (int) backgrounds.get(0));
        // Three themes give three different backgrounds and three different accents, one selected
        // entry each.
        assertEquals(3, new HashSet<>(backgrounds).size());
        assertEquals(3, accents.size());
        assertEquals(3, new HashSet<>(accents).size());
    }

    private SharedPreferences launcherPrefs() {
        // The application's default shared preferences, where tests seed settings before the
        // launcher starts.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
