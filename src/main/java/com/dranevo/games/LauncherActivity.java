/*
 * Runs the home screen's lifecycle. onCreate applies the stored theme, binds the views, starts a
 * background HandlerThread and connects the library, system monitor, edit dialog and billing to
 * one LauncherCallbacks. onResume applies the settings again, registers package, battery and
 * thermal listeners and rebuilds the library; onPause removes the same registrations and pauses
 * the music. Collection changes go through refreshInfoBars into refreshGrids, and the cover is
 * drawn only after layout. A launch updates the counters, saves the library and posts notification
 * 1, which onResume cancels.
 */
package com.dranevo.games;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.emulator.EmulatedApp;
import app.emulator.EmulatorType;
import app.launcher.AddAppAdapter;
import app.launcher.AnalyticsHelper;
import app.launcher.AppCollection;
import app.launcher.AppLibrary;
import app.launcher.BackgroundAnimationCallback;
import app.launcher.ClickActionListener;
import app.launcher.CollatorNameComparator;
import app.launcher.CollectionContextMenuListener;
import app.launcher.CollectionRunnable;
import app.launcher.CoverUpdateRunnable;
import app.launcher.CpuThermalMonitor;
import app.launcher.CustomLabelListener;
import app.launcher.DialogActionListener;
import app.launcher.HideViewRunnable;
import app.launcher.InsightsSwitchListener;
import app.launcher.LaunchableApp;
import app.launcher.LauncherAppFilter;
import app.launcher.LauncherCallbacks;
import app.launcher.LauncherItemFilter;
import app.launcher.LauncherMenuClickListener;
import app.launcher.LauncherUiVisibilityListener;
import app.launcher.LauncherUpdateTask;
import app.launcher.LayoutRunner;
import app.launcher.LibraryUpdateTask;
import app.launcher.MostPlayedApp;
import app.launcher.Period;
import app.launcher.ScrollParallaxListener;
import app.launcher.SearchWatcher;
import app.launcher.ShowGamesSwitchClickListener;
import app.launcher.UsagePeriodClickListener;
import app.launcher.WindowInsetsListener;
import app.launcher.dialog.EditCollectionDialog;
import app.tasks.DispatchRunnable;
import premium.BillingClient;
import shared.ResponseHandler;

/**
 * The launcher's home screen: the splash, the active collection's cover, recently played row and
 * library grid, the device-status bar, the collections, the player profile with its insights, the
 * menu buttons and the background music. The library itself is synchronized on a background
 * thread; its callbacks come back through the one LauncherCallbacks.
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Created in onCreate with launchListener and then given the background handler; launches,
     * edits and picks all go through it.
     */
    public AppLibrary library;
    public LauncherCallbacks launchListener;
    public FirebaseAnalytics analytics;
    public SharedPreferences prefs;
    /**
     * backgroundHandler runs on the LauncherBackground thread, whose looper onDestroy quits;
     * mainHandler posts to the UI thread.
     */
    public Handler backgroundHandler;
    public Handler mainHandler;
    public CpuThermalMonitor systemMonitor;
    public EditCollectionDialog editCollectionDialog;
    public BillingClient billingClient;

    /** When the activity was created, and when the splash started; both SystemClock.elapsedRealtime. */
    public long startTimeMillis;
    public long launchTime;
    public long libraryReadyTime;
    public long libraryCompleteTime;
    /**
     * Set when the splash fades out, or at creation when hide_splash skips it.
     */
    public boolean splashHidden;
    /** Whether the cover shows the most recently launched app rather than the collection's cover. */
    public boolean coverShowsRecentApp;
    /**
     * While true the cover stays hidden, and closePlayerProfile has something to undo.
     */
    public boolean playerProfileShown;
    /** Whether the first recently played app may move up into the cover. */
    public boolean showRecentCover = true;
    /** Set before the profile picks its first period itself, so that pick is not logged. */
    public boolean skipPeriodEvent;
    /**
     * Reset on every profile opening, so the most-played list starts with at most three rows.
     */
    public boolean showAllUsedApps;

    public ViewGroup splash;
    public View loadingView;
    public ScrollView scrollView;
    public ViewGroup coverContainer;
    public IconView coverImage;
    public IconView coverImageBlur;
    public ImageView coverTitleBackground;
    public View coverTitleForeground;
    public ImageView coverFooter;
    public View recentAppDetails;
    public TextView coverTitle;
    public TextView coverSubtitle;
    public View infoBar;
    public View recentSection;
    public View libraryLayout;
    public TextView libraryTitle;
    public TextView libraryInfo;
    public View librarySort;
    public RecyclerView recentList;
    public RecyclerView libraryList;
    public View playerProfile;
    public View infoCpu;
    public View infoThermal;
    public TextView cpuInfo;
    public TextView memoryInfo;
    public TextView volumeInfo;
    public TextView batteryInfo;
    public TextView thermalInfo;
    public ImageView volumeIcon;
    public ImageView batteryIcon;
    public ImageView thermalIcon;
    public ImageButton musicButton;
    /**
     * Non-null only while the equalizer animation has been started. startMusicAnimation treats
     * null as not started, and stopMusic sets it back to null.
     */
    public AnimatedVectorDrawable equalizerDrawable;
    /** The launcher theme set at creation, and its accent for what the launcher paints itself. */
    public int launcherTheme;
    public int accentColor;
    public WindowInsets windowInsets;

    /**
     * Null until a track is started and again after stopMusic(true); stopMusic(false) keeps a
     * paused player.
     */
    public MediaPlayer musicPlayer;
    /** The playable files found in the music folder, from which a track is picked at random. */
    public final ArrayList<DocumentFile> musicFiles = new ArrayList<>();

    /**
     * The add-ROM dialog and its two pending picks. showAddRomDialog clears both picks, and
     * onActivityResult request 4 fills the ROM and may drop an emulator that cannot play it.
     */
    public AlertDialog romDialog;
    public Uri pendingRomUri;
    public EmulatorType pendingEmulator;
    /** The app whose custom icon (request 0) or cover image (request 1) is being picked. */
    public LaunchableApp selectedApp;

    /**
     * Only the purchase path writes this flag.
     */
    public static boolean isPremiumUser(Context context) {
        // Reads premium_upgrade from the default shared preferences, false when it has never been
        // written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("premium_upgrade", false);
    }

    /**
     * The theme that the stored launcher_theme names, matched as the settings screen matches it
     * for its summary; a missing or unknown name is Default.
     */
    public int storedLauncherTheme() {
        // equals is called on the resource string, so a null stored value is simply unequal to
        // every name.
        String theme = prefs.getString("launcher_theme", null);
        if (getString(R.string.settings_launcher_theme_name_steel).equals(theme)) {
            return R.style.Theme_GameLauncher_Steel;
        } else if (getString(R.string.settings_launcher_theme_name_colorful).equals(theme)) {
            return R.style.Theme_GameLauncher_Colorful;
        } else if (getString(R.string.settings_launcher_theme_name_black).equals(theme)) {
            return R.style.Theme_GameLauncher_Black;
        } else if (getString(R.string.settings_launcher_theme_name_dreamy).equals(theme)) {
            return R.style.Theme_GameLauncher_Dreamy;
        } else if (getString(R.string.settings_launcher_theme_name_neon).equals(theme)) {
            return R.style.Theme_GameLauncher_Neon;
        }
        return R.style.Theme_GameLauncher;
    }

    /**
     * The flag is set even when the splash is already gone. Only a visible splash fades, over 400
     * ms, and HideViewRunnable hides it when the fade ends.
     */
    public static void fadeOutSplash(LauncherActivity activity) {
        activity.splashHidden = true;
        if (activity.splash.getVisibility() == View.VISIBLE) {
            activity.splash.animate().alpha(0.0f).setDuration(400L)
                    .withEndAction(new HideViewRunnable(activity, activity.splash)).start();
        }
    }

    /**
     * The first time the library is shown, a hint tells how the tiles work.
     */
    public static void showOnboarding(LauncherActivity activity) {
        // The flag is written before the toast, so the hint appears once per install of the
        // preference.
        if (!activity.prefs.getBoolean("onboarding_shown", false)) {
            activity.prefs.edit().putBoolean("onboarding_shown", true).apply();
            Toast.makeText(activity, R.string.launcher_onboarding_toast, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // elapsedRealtime keeps counting through sleep and does not jump with wall clock changes,
        // so durations measured from these stay valid.
        startTimeMillis = SystemClock.elapsedRealtime();
        launchTime = startTimeMillis;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        analytics = FirebaseAnalytics.getInstance(this);
        launcherTheme = storedLauncherTheme();
        // The theme is set before setContentView so the inflated views take it. The accent is
        // resolved from that same theme and used wherever the activity colors text or labels
        // itself.
        setTheme(launcherTheme);
        TypedValue accent = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        accentColor = accent.data;
        setContentView(R.layout.activity_launcher);

        splash = findViewById(R.id.splash);
        loadingView = findViewById(R.id.loading_view);
        scrollView = findViewById(R.id.launcher_scroll);
        coverContainer = findViewById(R.id.cover_container);
        coverImage = findViewById(R.id.cover_image);
        coverImageBlur = findViewById(R.id.cover_image_blur);
        coverTitleBackground = findViewById(R.id.cover_title_background);
        coverTitleForeground = findViewById(R.id.cover_title_foreground);
        coverFooter = findViewById(R.id.cover_footer);
        recentAppDetails = findViewById(R.id.recent_app_details);
        coverTitle = findViewById(R.id.recent_app_title);
        coverSubtitle = findViewById(R.id.recent_app_info);
        infoBar = findViewById(R.id.info_bar);
        recentSection = findViewById(R.id.recent_section);
        libraryLayout = findViewById(R.id.library_section);
        libraryTitle = findViewById(R.id.library_title);
        libraryInfo = findViewById(R.id.library_info);
        librarySort = findViewById(R.id.library_sort);
        recentList = findViewById(R.id.recent_apps);
        libraryList = findViewById(R.id.library_list);
        playerProfile = findViewById(R.id.player_profile);
        infoCpu = findViewById(R.id.info_cpu);
        infoThermal = findViewById(R.id.info_thermal);
        cpuInfo = findViewById(R.id.cpu_info);
        memoryInfo = findViewById(R.id.memory_info);
        volumeInfo = findViewById(R.id.volume_info);
        batteryInfo = findViewById(R.id.battery_info);
        thermalInfo = findViewById(R.id.thermal_info);
        volumeIcon = findViewById(R.id.volume_icon);
        batteryIcon = findViewById(R.id.battery_icon);
        thermalIcon = findViewById(R.id.thermal_icon);
        musicButton = findViewById(R.id.music_button);

        // The thread is started before getLooper, which waits until the thread has prepared its
        // looper.
        HandlerThread backgroundThread = new HandlerThread("LauncherBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        // One LauncherCallbacks instance is given to the library, the edit dialog and billing, and
        // in onResume to the system monitor, so all their results arrive at one place.
        launchListener = new LauncherCallbacks(this);
        library = new AppLibrary(getApplicationContext(), launchListener);
        // The handler is set right after construction; onActivityResult later posts to
        // library.handler.
        library.setHandler(backgroundHandler);
        systemMonitor = new CpuThermalMonitor(this, backgroundHandler);
        editCollectionDialog = new EditCollectionDialog(this, library, backgroundHandler, launchListener);
        billingClient = new BillingClient(new ResponseHandler(launchListener, 7, null));
        billingClient.startConnection(launchListener);

        // With hide_splash the splash is removed at once and marked hidden, so a later
        // fadeOutSplash finds it not visible and only sets the flag.
        if (prefs.getBoolean("hide_splash", false)) {
            splash.setVisibility(View.GONE);
            splashHidden = true;
        }
        scrollView.setOnScrollChangeListener(new ScrollParallaxListener(this));
        findViewById(R.id.launcher_root).setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LauncherUiVisibilityListener(this));

        // Each control gets a LauncherMenuClickListener whose number selects the action inside
        // that listener.
        findViewById(R.id.info_cpu).setOnClickListener(new LauncherMenuClickListener(this, 0));
        findViewById(R.id.info_memory).setOnClickListener(new LauncherMenuClickListener(this, 1));
        findViewById(R.id.info_battery).setOnClickListener(new LauncherMenuClickListener(this, 2));
        findViewById(R.id.info_volume).setOnClickListener(new LauncherMenuClickListener(this, 19));
        findViewById(R.id.info_thermal).setOnClickListener(new LauncherMenuClickListener(this, 20));
        librarySort.setOnClickListener(new LauncherMenuClickListener(this, 3));
        findViewById(R.id.profile_close).setOnClickListener(new LauncherMenuClickListener(this, 4));
        findViewById(R.id.settings_button).setOnClickListener(new LauncherMenuClickListener(this, 5));
        findViewById(R.id.profile_rate).setOnClickListener(new LauncherMenuClickListener(this, 6));
        findViewById(R.id.profile_share).setOnClickListener(new LauncherMenuClickListener(this, 7));
        findViewById(R.id.profile_thermal_monitor).setOnClickListener(new LauncherMenuClickListener(this, 8));
        findViewById(R.id.profile_button).setOnClickListener(new LauncherMenuClickListener(this, 9));
        findViewById(R.id.profile_new_collection).setOnClickListener(new LauncherMenuClickListener(this, 10));
        findViewById(R.id.profile_switch_collection).setOnClickListener(new LauncherMenuClickListener(this, 12));
        musicButton.setOnClickListener(new LauncherMenuClickListener(this, 18));

        // The collection list is built first; refreshInfoBars then shows the active collection and
        // ends in refreshGrids.
        refreshCollections();
        refreshInfoBars();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings screen with another theme stored
        if (storedLauncherTheme() != launcherTheme) {
            // recreate rebuilds the activity, and onCreate then reads the new theme.
            recreate();
        }
        // An unset value defaults to the automatic string, which matches neither branch and leaves
        // the orientation unspecified.
        String orientation = prefs.getString("screen_orientation", getString(R.string.settings_screen_orientation_automatic));
        if (getString(R.string.settings_screen_orientation_landscape).equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (getString(R.string.settings_screen_orientation_portrait).equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        scrollView.setVerticalScrollBarEnabled(prefs.getBoolean("show_scrollbar", true));
        // Also applied on each window focus gain in onWindowFocusChanged.
        enableImmersiveMode();
        // Back from a launched app: the loading view goes and the return notification is done.
        mainHandler.post(new DispatchRunnable(this, 12, null));
        // Id 1 is the return notification that launchApp posts.
        getSystemService(NotificationManager.class).cancel(1);

        // The status bar follows packages, battery, thermal state and the pollers while shown
        systemMonitor.callback = launchListener;
        // Package broadcasts carry a package: data URI, so the filter needs that scheme, or it
        // matches none of these actions.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");
        registerReceiver(systemMonitor.packageReceiver, packageFilter);
        // registerReceiver returns the sticky battery intent, so the monitor holds the current
        // battery state before any new broadcast arrives.
        systemMonitor.intent = registerReceiver(systemMonitor.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Thermal status listeners exist from API 29 (Q); below that, thermal changes are not
        // followed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemMonitor.powerManager.addThermalStatusListener(systemMonitor.thermalListener);
        }
        systemMonitor.refresh();

        library.rebuild();
        // background_music defaults to on. When it is off, stopMusic(false) pauses any existing
        // player and keeps it.
        if (prefs.getBoolean("background_music", true)) {
            startMusicAnimation();
        } else {
            stopMusic(false);
        }
        analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(this, "view_launcher", getIntent(), library, null, null), "view_launcher");
    }

    @Override
    protected void onPause() {
        // Everything registered in onResume is unregistered here. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two methods must
        // stay paired.
        unregisterReceiver(systemMonitor.packageReceiver);
        unregisterReceiver(systemMonitor.batteryReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemMonitor.powerManager.removeThermalStatusListener(systemMonitor.thermalListener);
        }
        // The monitor's three tasks are removed from the background queue. Its callback is
        // cleared, the counterpart of the assignment in onResume.
        backgroundHandler.removeCallbacks(systemMonitor.refreshTask);
        backgroundHandler.removeCallbacks(systemMonitor.updateTask);
        backgroundHandler.removeCallbacks(systemMonitor.pollTask);
        systemMonitor.callback = null;
        // Music is only paused here; onDestroy releases the player.
        stopMusic(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released and billing disconnected before the background looper quits.
        // quitSafely still runs messages already due and drops later ones.
        stopMusic(true);
        billingClient.endConnection();
        backgroundHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            enableImmersiveMode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no intent or no URI, changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            // Keeps the picked file readable after a restart
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            // takePersistableUriPermission throws SecurityException when the provider offers no
            // persistable grant. The URI is still used below; only its access after a restart is
            // lost.
            Log.w("LauncherActivity", "Unable to take persistable permission for " + uri, e);
        }
        switch (requestCode) {
            case 0:
            case 1:
                // 0 is the app's custom icon, 1 its custom cover image
                if (selectedApp != null) {
                    // The update runs on the library's thread, and the request code tells
                    // LibraryUpdateTask which of the two URIs to set. With no selectedApp the pick
                    // is dropped.
                    library.handler.post(new LibraryUpdateTask(library, uri, selectedApp, requestCode));
                }
                break;
            case 2: {
                // The collection cover: of the collection being edited, else of the active one
                AppCollection collection;
                if (editCollectionDialog.isDialogShowing()) {
                    // While the dialog is open, only the edited collection and its preview change.
                    // Otherwise the active collection is updated in the library right away, and
                    // CollectionRunnable mode 1 is posted to the background thread.
                    collection = (AppCollection) editCollectionDialog.tertiary;
                    collection.setDefaultCoverImageUri(uri.toString());
                    editCollectionDialog.refreshCoverPreview();
                } else {
                    collection = library.getActiveCollection();
                    collection.setDefaultCoverImageUri(uri.toString());
                    library.updateCollection(collection);
                    backgroundHandler.post(new CollectionRunnable(this, collection, 1));
                }
                analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(this, "edit_cover_image", null, library, collection, null), "edit_cover_image");
                break;
            }
            case 3: {
                // The background of the collection being edited
                if (editCollectionDialog.isDialogShowing()) {
                    // With the edit dialog closed, a picked background is not applied; only the
                    // permission taken above remains.
                    AppCollection collection = (AppCollection) editCollectionDialog.tertiary;
                    collection.setBackgroundImageUri(uri.toString());
                    editCollectionDialog.refreshBackgroundPreview();
                    analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(this, "edit_background_image", null, library, collection, null), "edit_background_image");
                }
                break;
            }
            case 4: {
                // The ROM file of the add-game dialog; a chosen emulator that can't play it is cleared
                pendingRomUri = uri;
                if (romDialog != null) {
                    ((TextView) romDialog.findViewById(R.id.rom_file_summary)).setText(EmulatedApp.resolveRomFile(this, uri));
                    if (pendingEmulator != null && !pendingEmulator.isSupportedRom(uri)) {
                        pendingEmulator = null;
                        ((TextView) romDialog.findViewById(R.id.emulator_app_summary)).setText(R.string.library_add_rom_dialog_emulator_summary);
                    }
                    // Add is enabled only while an emulator is chosen, so clearing an emulator
                    // that cannot play the new ROM disables Add again.
                    romDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(pendingEmulator != null);
                }
                break;
            }
            default:
                break;
        }
    }

    public boolean isPortrait() {
        // Any orientation but landscape counts as portrait, an undefined one included.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Starts an installed app, or an emulated game's emulator with its ROM; then counts the launch,
     * saves it and posts the return notification.
     */
    public void launchApp(LaunchableApp app) {
        Intent intent;
        String event;
        if (app instanceof EmulatedApp) {
            EmulatedApp game = (EmulatedApp) app;
            // The ROM goes as ACTION_VIEW data to the emulator's package, with read permission
            // granted so that app can open the content URI.
            intent = new Intent(Intent.ACTION_VIEW, game.romUri).setPackage(game.emulator.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            event = "launch_emulated_game";
        } else {
            // An installed app is started through its explicit launcher component, with the flags
            // a home launcher uses to start the app's task or bring it back.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(app.packageName, app.activityName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            event = "launch_app";
        }
        if (prefs.getBoolean("release_memory", false)) {
            // The player and the recycled tiles are let go before the launch
            stopMusic(true);
            recentList.getRecycledViewPool().clear();
            libraryList.getRecycledViewPool().clear();
        }
        // Computed before the launch because both the error toast and the notification text use
        // it.
        String label = !TextUtils.isEmpty(app.customLabel) ? app.customLabel : app.label;
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // A failed start returns here, so nothing is counted, saved or notified. An emulated
            // game reports through logLaunchError instead of a toast.
            if (app instanceof EmulatedApp) {
                launchListener.logLaunchError((EmulatedApp) app, e.getMessage());
            } else {
                Log.e("LauncherActivity", "Error launching app '" + app.label + "'", e);
                Toast.makeText(this, getString(R.string.launcher_launch_error_toast, label), Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (app instanceof EmulatedApp) {
            LauncherCallbacks.logLaunchSuccess((EmulatedApp) app);
        }
        // Wall clock time is used here. On a first launch, firstLaunchTime is 0, so it becomes now
        // along with lastLaunchTime, and launchCount goes from 0 to 1; later launches keep the
        // first time.
        long now = System.currentTimeMillis();
        app.launchCount++;
        app.lastLaunchTime = now;
        if (app.firstLaunchTime <= 0L) {
            app.firstLaunchTime = now;
        }
        // The new counters are saved, so the sort orders that read launchCount and the launch
        // times see this launch.
        library.saveGames();
        loadingView.setVisibility(View.VISIBLE);
        analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(this, event, intent, library, library.getActiveCollection(), app), event);

        // return_notification defaults to on.
        if (prefs.getBoolean("return_notification", true)) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Channels exist from API 26 (O). Creating the channel again with the same id leaves
            // the existing one in place, so this runs on each launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("return", getString(R.string.launcher_notification_channel), NotificationManager.IMPORTANCE_LOW));
            }
            // REORDER_TO_FRONT brings an existing launcher instance forward. FLAG_UPDATE_CURRENT
            // keeps the one pending intent for request 0 current.
            PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, LauncherActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // The disable action is a broadcast to NotificationActionReceiver with its own action
            // string.
            PendingIntent disable = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationActionReceiver.class)
                    .setAction("com.dranevo.games.action.DISABLE_RETURN_NOTIFICATION"), PendingIntent.FLAG_IMMUTABLE);
            // Id 1 is shared with the cancel in onResume, so each launch replaces the previous
            // notification and returning to the launcher removes it.
            manager.notify(1, new NotificationCompat.Builder(this, "return")
                    .setSmallIcon(R.drawable.ic_game_controller)
                    .setContentTitle(getString(R.string.launcher_notification_title, getString(R.string.app_name)))
                    .setContentText(getString(R.string.launcher_notification_text, label))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .addAction(0, getString(R.string.launcher_notification_disable), disable)
                    .build());
        }
    }

    /**
     * Shows the active collection's name, status bar and background, then rebuilds the grids.
     */
    public void refreshInfoBars() {
        AppCollection collection = library.getActiveCollection();
        libraryTitle.setText(collection.name);
        libraryTitle.setOnCreateContextMenuListener(new CollectionContextMenuListener(this, collection, 1));
        infoBar.setVisibility(collection.showInfo ? View.VISIBLE : View.GONE);
        ImageView background = findViewById(R.id.collection_background);
        // There are three cases. No background URI clears the image. A URI without a decoded
        // bitmap posts CollectionRunnable mode 2 to the background thread. A decoded bitmap is
        // applied at once on this thread with mode 3.
        if (TextUtils.isEmpty(collection.backgroundImageUri)) {
            background.setImageDrawable(null);
        } else if (collection.backgroundImageBitmap == null) {
            backgroundHandler.post(new CollectionRunnable(this, collection, 2));
        } else {
            new CollectionRunnable(this, collection, 3).run();
        }
        refreshGrids();
    }

    /**
     * One entry per collection, the active one marked: a tap switches, a long press opens its menu.
     */
    public void refreshCollections() {
        LinearLayout list = findViewById(R.id.collection_list);
        // The list is emptied first, so each call rebuilds it from the library's current
        // collections.
        list.removeAllViews();
        AppCollection active = library.getActiveCollection();
        float density = getResources().getDisplayMetrics().density;
        for (Object item : library.getCollections()) {
            AppCollection collection = (AppCollection) item;
            TextView entry = new TextView(this);
            entry.setText(collection.name);
            // The active collection is marked both with the accent text color and with the
            // selected state.
            entry.setTextColor(collection.equals(active) ? accentColor : getColor(R.color.launcher_text));
            entry.setSelected(collection.equals(active));
            entry.setGravity(Gravity.CENTER);
            // The padding is 16 by 8 dp converted with the display density; at density 2.0 that is
            // 32 and 16 pixels.
            entry.setPadding(Math.round(16 * density), Math.round(8 * density), Math.round(16 * density), Math.round(8 * density));
            entry.setBackgroundResource(R.drawable.btn_rectangular_rounded_border_ripple);
            entry.setOnClickListener(new DialogActionListener(this, collection, entry, 5));
            entry.setOnCreateContextMenuListener(new CollectionContextMenuListener(this, collection, 0));
            list.addView(entry);
        }
    }

    public void refreshGrids() {
        // runOnUiThread lets this be called from any thread; LauncherUpdateTask mode 1 does the
        // rebuild.
        runOnUiThread(new LauncherUpdateTask(this, 1));
    }

    public void switchCollection(AppCollection collection) {
        closePlayerProfile();
        // closePlayerProfile runs first and, when the profile was open, refreshes for the previous
        // collection. CollectionRunnable mode 0 then runs on this thread, and the list is rebuilt
        // so the mark moves.
        new CollectionRunnable(this, collection, 0).run();
        refreshCollections();
        analytics.logEvent(AnalyticsHelper.buildAnalyticsBundle(this, "view_collection", null, library, collection, null), "view_collection");
    }

    public void onCollectionAdded(AppCollection collection) {
        switchCollection(collection);
    }

    /**
     * The cover shows the most recently launched app of the collection when the collection asks
     * for it and one exists, else the collection's own cover; it is hidden when the collection has
     * no cover or the player profile is open. It is drawn once the cover has its size.
     */
    public void updateCoverImage(boolean animate) {
        long startTime = SystemClock.elapsedRealtime();
        AppCollection collection = library.getActiveCollection();
        coverContainer.setVisibility(collection.showCoverImage && !playerProfileShown ? View.VISIBLE : View.GONE);
        // Without a cover, the flag is cleared and no cover task is built.
        if (!collection.showCoverImage) {
            coverShowsRecentApp = false;
            return;
        }
        LaunchableApp app = null;
        if (collection.showMostRecentCover && showRecentCover) {
            // The first game in sort order 9 that passes LauncherItemFilter mode 0 becomes the
            // cover. If none passes, the collection's own cover stays.
            for (Object item : library.getSortedGames(9)) {
                if (new LauncherItemFilter(this, 0).test(item)) {
                    app = (LaunchableApp) item;
                    break;
                }
            }
        }
        coverShowsRecentApp = app != null;
        // usageTime is in milliseconds and formatElapsedTime takes seconds; 3725000 ms becomes
        // 3725 s, shown as 1:02:05.
        String usageText = app != null ? DateUtils.formatElapsedTime(app.usageTime / 1000L) : null;
        CoverUpdateRunnable task = new CoverUpdateRunnable(this, app == null, collection, coverImage, coverImageBlur, coverImage,
                app != null, app, coverImage, coverTitle, coverSubtitle, usageText, animate, coverTitleBackground,
                !TextUtils.isEmpty(collection.defaultCoverImageUri), (ImageView) coverTitleForeground, coverFooter, startTime);
        // isLaidOut tells whether the cover has its size yet. If not, LayoutRunner runs the same
        // task on the next global layout.
        if (coverContainer.isLaidOut()) {
            runOnUiThread(task);
        } else {
            coverContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutRunner(this, task));
        }
    }

    /**
     * The profile takes the place of the cover and the recently played row; with usage access it
     * shows the playtime of the last days, weeks or months.
     */
    public void showPlayerProfile() {
        playerProfileShown = true;
        showAllUsedApps = false;
        coverContainer.setVisibility(View.GONE);
        hideRecentSection(false);
        // In portrait the collection background is cleared while the profile shows;
        // closePlayerProfile restores it through refreshInfoBars.
        if (isPortrait()) {
            ((ImageView) findViewById(R.id.collection_background)).setImageDrawable(null);
        }
        playerProfile.setVisibility(View.VISIBLE);
        scrollToTop();

        boolean usageAccess = SettingsActivity.hasUsageStatsAccess(this);
        findViewById(R.id.insights_access).setVisibility(usageAccess ? View.GONE : View.VISIBLE);
        findViewById(R.id.insights).setVisibility(usageAccess ? View.VISIBLE : View.GONE);
        Switch insightsSwitch = findViewById(R.id.insights_switch);
        // The listener is removed before unchecking, so the reset does not fire
        // InsightsSwitchListener; a new listener is attached after it.
        insightsSwitch.setOnCheckedChangeListener(null);
        insightsSwitch.setChecked(false);
        insightsSwitch.setOnCheckedChangeListener(new InsightsSwitchListener(this, insightsSwitch));
        if (usageAccess) {
            UsageStatsManager usageStatsManager = getSystemService(UsageStatsManager.class);
            List games = library.getGames();
            TextView more = findViewById(R.id.most_used_more);
            TextView day = findViewById(R.id.usage_period_day);
            TextView week = findViewById(R.id.usage_period_week);
            TextView month = findViewById(R.id.usage_period_month);
            int normal = getColor(R.color.launcher_text_secondary);
            int highlight = accentColor;
            // The same games are scored over three intervals. A null result leaves that period's
            // label without a click listener.
            Period daily = AnalyticsHelper.buildMostPlayedInsights(this, usageStatsManager, games, 1, UsageStatsManager.INTERVAL_DAILY);
            Period weekly = AnalyticsHelper.buildMostPlayedInsights(this, usageStatsManager, games, 2, UsageStatsManager.INTERVAL_WEEKLY);
            Period monthly = AnalyticsHelper.buildMostPlayedInsights(this, usageStatsManager, games, 3, UsageStatsManager.INTERVAL_MONTHLY);
            // A period without playtime can't be picked
            day.setOnClickListener(daily != null ? new UsagePeriodClickListener(this, more, daily, day, highlight, week, normal, month, 0) : null);
            week.setOnClickListener(weekly != null ? new UsagePeriodClickListener(this, more, weekly, day, highlight, week, normal, month, 1) : null);
            month.setOnClickListener(monthly != null ? new UsagePeriodClickListener(this, more, monthly, day, highlight, week, month, normal) : null);
            // All three labels go back to the normal color before the first period is picked.
            day.setTextColor(normal);
            week.setTextColor(normal);
            month.setTextColor(normal);
            // The weeks are shown first, else the first period with playtime; that pick is the
            // profile's own, not the user's
            TextView first = weekly != null ? week : daily != null ? day : monthly != null ? month : null;
            if (first != null) {
                // The flag is set just before performClick, so the period listener sees it during
                // that same call.
                skipPeriodEvent = true;
                first.performClick();
            } else {
                // With no period at all, the chart is emptied and the list shows the no-insights
                // title.
                drawPlaytimeChart(null, findViewById(R.id.usage_chart));
                showMostUsedApps(null);
            }
        }
        analytics.logEvent(AnalyticsHelper.buildLibraryBundle(this, "view_player_profile", library), "view_player_profile");
    }

    public void closePlayerProfile() {
        // Returns at once when the profile is closed, so switchCollection can call it every time.
        if (!playerProfileShown) {
            return;
        }
        playerProfileShown = false;
        playerProfile.setVisibility(View.GONE);
        // refreshInfoBars restores the background and rebuilds the grids for the active
        // collection.
        refreshInfoBars();
    }

    /**
     * The period's title and dates and its most played apps: three, or all after "view more".
     */
    public void showMostUsedApps(Period period) {
        TextView title = findViewById(R.id.insights_title);
        TextView subtitle = findViewById(R.id.insights_subtitle);
        TextView dates = findViewById(R.id.insights_dates);
        LinearLayout list = findViewById(R.id.most_used_list);
        TextView more = findViewById(R.id.most_used_more);
        // Old rows are removed first, so each period replaces the previous list.
        list.removeAllViews();
        if (period == null) {
            title.setText(R.string.launcher_profile_insights_none);
            subtitle.setText(null);
            dates.setText(null);
            more.setVisibility(View.GONE);
            return;
        }
        title.setText(period.title);
        subtitle.setText(period.subtitle);
        dates.setText(getString(R.string.launcher_profile_dates, period.startLabel, period.endLabel));
        float density = getResources().getDisplayMetrics().density;
        // With 5 entries and showAllUsedApps false, count is min(3, 5) = 3 and the more link
        // shows. With 2 entries, count is 2 and the link is hidden.
        int count = showAllUsedApps ? period.entries.size() : Math.min(3, period.entries.size());
        for (int i = 0; i < count; i++) {
            MostPlayedApp app = (MostPlayedApp) period.entries.get(i);
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, Math.round(4 * density), 0, Math.round(4 * density));
            View color = new View(this);
            color.setBackgroundColor(app.color);
            row.addView(color, new LinearLayout.LayoutParams(Math.round(4 * density), Math.round(32 * density)));
            // Each row is built in code: a 4 by 32 dp color strip, a 32 dp icon 8 dp after it, a
            // label that takes the rest of the width by weight 1, and the total time.
            IconView icon = new IconView(this, null);
            icon.setIcon(app.icon);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(Math.round(32 * density), Math.round(32 * density));
            iconParams.setMarginStart(Math.round(8 * density));
            row.addView(icon, iconParams);
            TextView label = new TextView(this);
            label.setText(app.label);
            label.setTextColor(getColor(R.color.launcher_text));
            label.setPadding(Math.round(8 * density), 0, 0, 0);
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            TextView time = new TextView(this);
            time.setText(DateUtils.formatElapsedTime(app.getTotalUsage() / 1000L));
            time.setTextColor(getColor(R.color.launcher_text_secondary));
            row.addView(time);
            list.addView(row);
        }
        more.setVisibility(count < period.entries.size() ? View.VISIBLE : View.GONE);
        // The period is stored on the link as its tag and passed to the listener with mode 6.
        more.setTag(period);
        more.setOnClickListener(new DialogActionListener(this, more, period, 6));
    }

    /**
     * One bar per bucket of the period, stacked from each app's playtime in its chart color.
     */
    public void drawPlaytimeChart(Period period, ImageView chart) {
        if (period == null) {
            chart.setImageDrawable(null);
            return;
        }
        // A chart not laid out yet reports 0, so 720 by 240 pixels are used instead.
        int width = chart.getWidth() > 0 ? chart.getWidth() : 720;
        int height = chart.getHeight() > 0 ? chart.getHeight() : 240;
        long[] totals = new long[period.bucketCount];
        // max starts at 1, so every bar height is divided by at least 1, and a period with no
        // playtime draws flat bars.
        long max = 1L;
        for (Object entry : period.entries) {
            // Each app's usage array must have at least bucketCount entries, because it is read at
            // every bucket index.
            long[] usage = ((MostPlayedApp) entry).usage;
            for (int i = 0; i < totals.length; i++) {
                totals[i] += usage[i];
                max = Math.max(max, totals[i]);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor(R.color.launcher_chart_axis));
        canvas.drawRect(0, height - 2, width, height, paint);
        // With 720 pixels and 24 buckets the slot is 30 pixels. Each bar runs from 6 to 24 within
        // its slot, leaving a fifth of the slot empty on each side.
        float slot = (float) width / totals.length;
        for (int i = 0; i < totals.length; i++) {
            float bottom = height - 2;
            for (Object entry : period.entries) {
                MostPlayedApp app = (MostPlayedApp) entry;
                // Heights are scaled against the largest bucket total, so that bucket fills the
                // height above the 2 pixel axis. Each app stacks on the one before it as bottom
                // moves up.
                float barHeight = (float) app.usage[i] / max * (height - 2);
                paint.setColor(app.color);
                canvas.drawRect(i * slot + slot * 0.2f, bottom - barHeight, (i + 1) * slot - slot * 0.2f, bottom, paint);
                bottom -= barHeight;
            }
        }
        chart.setImageBitmap(bitmap);
    }

    /**
     * The apps not yet in the active collection, searchable, games only at first; picked apps are
     * added with the dialog's positive button.
     */
    public void showAddAppDialog() {
        // The positive button gets a null listener here and its own listener after show. A
        // listener set directly on the button replaces the one that would dismiss the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_GameLauncher_Dialog)
                .setView(R.layout.dialog_add_app)
                .setPositiveButton(R.string.launcher_add_app_dialog_btn_add, null)
                .setNegativeButton(R.string.launcher_add_app_dialog_btn_cancel, null)
                .show();
        Switch gamesOnly = dialog.findViewById(R.id.show_games_switch);
        EditText search = dialog.findViewById(R.id.search);
        AddAppAdapter adapter = new AddAppAdapter(new ArrayList<>(), dialog);
        // The list is filled once, before the listeners are attached, with an empty query and the
        // switch's initial state.
        filterAppList(adapter, gamesOnly.isChecked(), "");
        RecyclerView list = dialog.findViewById(R.id.app_list);
        // Four columns.
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(adapter);
        dialog.findViewById(R.id.show_games).setOnClickListener(new ShowGamesSwitchClickListener(dialog, 0));
        gamesOnly.setOnCheckedChangeListener(new CustomLabelListener(this, adapter, search));
        search.addTextChangedListener(new SearchWatcher(this, adapter, gamesOnly));
        dialog.findViewById(R.id.add_rom).setOnClickListener(new ClickActionListener(this, 4, dialog));
        Button add = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        add.setEnabled(false);
        add.setOnClickListener(new DialogActionListener(this, adapter, dialog));
    }

    /**
     * Lists the apps that can be added to the active collection whose label contains the query,
     * by name.
     */
    public void filterAppList(AddAppAdapter adapter, boolean gamesOnly, String query) {
        // The query and each label are lowercased with the default locale, so the match is a
        // case-insensitive substring test. An empty query keeps every app the filter passes.
        String search = query.trim().toLowerCase(Locale.getDefault());
        ArrayList<LaunchableApp> apps = new ArrayList<>();
        LauncherAppFilter filter = new LauncherAppFilter(this, gamesOnly);
        for (Object item : library.getGames()) {
            LaunchableApp app = (LaunchableApp) item;
            // An app with a null label never matches a non-empty query.
            String label = !TextUtils.isEmpty(app.customLabel) ? app.customLabel : app.label;
            if (filter.test(app) && (search.isEmpty() || (label != null && label.toLowerCase(Locale.getDefault()).contains(search)))) {
                apps.add(app);
            }
        }
        // Collator sorts by the default locale's rules rather than by raw char values.
        apps.sort(new CollatorNameComparator(Collator.getInstance()));
        // The items are replaced whole and every row is redrawn; the empty text follows the new
        // size.
        adapter.items = apps;
        adapter.dialog.findViewById(R.id.empty_text).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks a ROM file and an installed emulator that plays it; both must be chosen to add.
     */
    public void showAddRomDialog() {
        // Both picks are cleared, so nothing from an earlier dialog carries over.
        pendingRomUri = null;
        pendingEmulator = null;
        romDialog = new AlertDialog.Builder(this, R.style.Theme_GameLauncher_Dialog)
                .setView(R.layout.dialog_add_rom)
                .setPositiveButton(R.string.launcher_add_rom_dialog_btn_add, null)
                .setNegativeButton(R.string.launcher_add_rom_dialog_btn_cancel, null)
                .setNeutralButton(R.string.launcher_add_rom_dialog_btn_apps, null)
                .show();
        // The buttons are wired after show, once they exist. The positive button's listener is
        // replaced so it does not dismiss on its own, and it stays disabled until onActivityResult
        // finds an emulator chosen.
        romDialog.findViewById(R.id.rom_file).setOnClickListener(new LauncherMenuClickListener(this, 16));
        romDialog.findViewById(R.id.emulator_app).setOnClickListener(new LauncherMenuClickListener(this, 17));
        romDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LauncherMenuClickListener(this, 14));
        romDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        romDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new LauncherMenuClickListener(this, 15));
    }

    /**
     * Stops the music and its animation. With release the player is let go, so the next start
     * picks a new track; without, it is only paused and resumes where it was.
     */
    public void stopMusic(boolean release) {
        if (musicPlayer != null) {
            try {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                }
            } catch (IllegalStateException e) {
                // MediaPlayer's isPlaying and pause throw IllegalStateException in some player
                // states; the failure is only logged, and release still happens below.
                Log.w("LauncherActivity", "Unable to pause background music", e);
            }
            // The field is cleared along with the release, so a later start sees no player rather
            // than a released one.
            if (release) {
                musicPlayer.release();
                musicPlayer = null;
            }
        }
        // Callbacks are cleared before stop, so the callback registered in startMusicAnimation is
        // not told of this stop.
        if (equalizerDrawable != null) {
            equalizerDrawable.clearAnimationCallbacks();
            equalizerDrawable.stop();
            equalizerDrawable = null;
        }
        // The button falls back to the still equalizer at half alpha, 128 of 255.
        musicButton.setImageResource(R.drawable.launcher_equalizer);
        musicButton.setImageAlpha(128);
    }

    /**
     * Starts the background music and, once it plays, the music button's looping equalizer
     * animation.
     */
    public void startMusicAnimation() {
        // On the UI thread, as from onResume, runOnUiThread runs LauncherUpdateTask mode 0 at
        // once, so the isPlaying check below already sees its result.
        runOnUiThread(new LauncherUpdateTask(this, 0));
        // The equalizer is set up at most once per start: an existing drawable, or a player that
        // is not playing, skips it.
        if (equalizerDrawable == null && musicPlayer != null && musicPlayer.isPlaying()) {
            equalizerDrawable = (AnimatedVectorDrawable) getDrawable(R.drawable.launcher_equalizer_animated);
            equalizerDrawable.registerAnimationCallback(new BackgroundAnimationCallback(this));
            musicButton.setImageDrawable(equalizerDrawable);
            musicButton.setImageAlpha(255);
            try {
                equalizerDrawable.start();
            } catch (UnsupportedOperationException e) {
                // When start throws, the drawable stays set but does not run; the failure is only
                // logged.
                Log.w("LauncherActivity", "Unable to start animated background music vector drawable");
            }
        }
    }

    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    public void showRecentSection(boolean animate) {
        showSection(recentSection, animate);
    }

    public void hideRecentSection(boolean animate) {
        // Cancelling first means an earlier fade's end action is skipped, since
        // ViewPropertyAnimator runs end actions only for animations that end normally.
        recentSection.animate().cancel();
        if (animate) {
            recentSection.animate().alpha(0.0f).setDuration(300L).withEndAction(new HideViewRunnable((ViewGroup) recentSection)).start();
        } else {
            recentSection.setVisibility(View.GONE);
        }
    }

    public void showLibrarySection(boolean animate) {
        showSection(libraryLayout, animate);
    }

    private static void showSection(View section, boolean animate) {
        // The cancel drops a pending HideViewRunnable from hideRecentSection, which would
        // otherwise hide the section just after it is shown.
        section.animate().cancel();
        section.setVisibility(View.VISIBLE);
        if (animate) {
            // An animated show starts from alpha 0 and fades in over 300 ms. Otherwise alpha is
            // set straight to 1, undoing any earlier fade-out.
            section.setAlpha(0.0f);
            section.animate().alpha(1.0f).setDuration(300L).start();
        } else {
            section.setAlpha(1.0f);
        }
    }

    /**
     * Hides the system bars while the immersive_mode setting is on.
     */
    public void enableImmersiveMode() {
        View decorView = getWindow().getDecorView();
        // immersive_mode defaults to on. The flags hide both bars, lay the content out behind
        // them, and hide them again after a swipe brings them back; SYSTEM_UI_FLAG_VISIBLE clears
        // all of that.
        if (prefs.getBoolean("immersive_mode", true)) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
