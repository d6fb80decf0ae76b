/*
 * Hosts the launcher's settings screen. The activity only sets up the action bar and inflates its
 * layout. The nested preference fragment loads the premium or free preference XML, fills in
 * summaries and visibility from shared preferences and device state, and answers preference clicks
 * with dialogs, a quick-settings tile request, a directory picker or a browser intent. A folder
 * chosen through request code 0 returns in onActivityResult, which hands it to a background
 * thread. validateMusicFolder scans a tree URI, stores it under the music_folder key only when it
 * holds files with extensions, and posts summary updates to the UI thread. The static
 * isDefaultHomeApp helper is also called from the fragment to pick the home-app summary.
 */
package com.dranevo.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.StatusBarManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.TaskExecutor;
import app.launcher.AnalyticsHelper;
import app.launcher.DefaultHomeToggleListener;
import app.launcher.DialogActionClickListener;
import app.launcher.LauncherCompat;
import app.launcher.SettingsOptionClickListener;
import app.launcher.SettingsResetClickListener;
import app.launcher.SettingsResultConsumer;
import app.launcher.SwitchClickListener;
import app.launcher.ClickHandler;
import app.tasks.DispatchRunnable;
import app.ui.MusicFolderSummaryRunnable;
import app.view.ViewInsetsListener;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Activity that displays all configurable settings of the launcher
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Tag shared by every log call in this file, including the ones in the nested fragment.
     */
    private static final String LOG_TAG = "SettingsActivity";

    /**
     * @param context Context object for handling operations for the given context
     * @return true if the application is set as default home application, false otherwise
     */
    public static boolean isDefaultHomeApp(Context context) {
        // Stays false on a security exception, a null resolve result or missing activity info, so
        // any failure reads as "not the default home app".
        boolean result = false;
        // The system resolves an ACTION_MAIN intent with the HOME category to find the home
        // screen; resolveActivity with flags 0 returns the one activity it would launch, and that
        // activity's package is compared with this app's package.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        try {
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, 0);

            if (resolveInfo != null) {
                if (resolveInfo.activityInfo != null) {
                    String appPackageName = context.getPackageName();
                    result = appPackageName.equals(resolveInfo.activityInfo.packageName);
                }
            }
        } catch (SecurityException e) {
            // Logged and swallowed so callers that build summaries get false instead of a crash.
            Log.w(LOG_TAG, "Unable to determine which app is the default home app");
        }

        return result;
    }

    /**
     * @param context The application context to use
     * @return True if access is permitted, false if denied or unknown
     */
    public static boolean hasUsageStatsAccess(Context context) {
        // Starts false, so a missing app-ops service, or any mode other than MODE_ALLOWED, returns
        // false.
        boolean result = false;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        if (appOpsManager != null) {
            int mode;

            // From Android Q the check goes through the LauncherCompat helper with this process's
            // uid. Older releases call checkOpNoThrow directly with the usage-stats op string, the
            // uid and a fixed package name; that call reports problems as a mode instead of
            // throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = LauncherCompat.checkUsageStatsOp(appOpsManager, Process.myUid());
            } else {
                mode = appOpsManager.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.dranevo.games");
            }

            // Only an explicit allow counts; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all yield
            // false.
            result = (mode == AppOpsManager.MODE_ALLOWED);
        } else {
            Log.w(LOG_TAG, "Unable to get application operation tracking system service");
        }

        return result;
    }

    /**
     * Turns on the up arrow only when the theme supplies a support action bar, then inflates the
     * settings layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            // Show the home button in the action bar
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_settings);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button. The event still goes to the superclass
        // afterwards, and its return value decides whether the item counts as handled.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Preference screen whose content depends on premium status and device state. onActivityResult
     * handles request code 1 by refreshing the default launcher summary and treats request code 0
     * as the music-folder picker result.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            RecyclerView list = this.getListView();

            // With clipping off, rows scroll into the top padding area instead of being cut off at
            // its edge.
            list.setClipToPadding(false);
            // Converts 48dp to pixels and adds 0.5 so the int cast rounds to nearest. For example,
            // density 1.33 gives 63.84 + 0.5 = 64.34, which casts to 64.
            int paddingTop = (int) ((48 * view.getResources().getDisplayMetrics().density) + 0.5f);
            list.setPadding(0, paddingTop, 0, 0);

            ViewInsetsListener callback = new ViewInsetsListener(3);
            ViewCompat.setOnApplyWindowInsetsListener(list, callback);
        }

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String s) {
            // Free users get the reduced preference XML, and isPremiumUser switches to the full
            // one. The s argument is the root key and is passed through unchanged.
            int xmlPreferences = R.xml.preferences_free;
            Context context = getContext();

            if (LauncherActivity.isPremiumUser(context)) {
                xmlPreferences = R.xml.preferences;
            }

            setPreferencesFromResource(xmlPreferences, s);

            // Update the options based on the current configuration
            Preference appOption = this.findPreference("default_launcher");

            // The home-app summary is one of four strings: configured, configured for the matching
            // manufacturer, enabled-but-not-default for that manufacturer, or the generic default
            // text.
            if (appOption != null) {
                // The comparison ignores case, so any capitalisation reported in
                // Build.MANUFACTURER matches.
                boolean isSamsungDevice = "samsung".equalsIgnoreCase(Build.MANUFACTURER);
                boolean homeAppConfigured = SettingsActivity.isDefaultHomeApp(this.requireActivity());
                int resourceId;

                if (homeAppConfigured) {
                    resourceId = isSamsungDevice ?
                            R.string.settings_default_launcher_summary_configured_samsung :
                            R.string.settings_default_launcher_summary_configured;
                } else {
                    // When this app is not the default home, the manufacturer-specific text is
                    // used only if AnalyticsHelper also reports the home app as enabled; otherwise
                    // the default summary is shown.
                    resourceId = isSamsungDevice && AnalyticsHelper.isHomeAppEnabled(this.getContext()) ?
                            R.string.settings_default_launcher_summary_enabled_samsung :
                            R.string.settings_default_launcher_summary_default;
                }

                appOption.setSummary(resourceId);
            }

            // The same local variable is reused for each preference looked up below. Each block
            // checks for null so that a key missing from the loaded XML is skipped.
            appOption = this.findPreference("quick_settings_tile");

            if (appOption != null) {
                // Defaults to false, so the tile option stays visible until the
                // quick_settings_tile_added flag has been stored as true.
                boolean hideTileOption = PreferenceManager
                        .getDefaultSharedPreferences(this.getContext())
                        .getBoolean("quick_settings_tile_added", false);

                // The tile request in onPreferenceTreeClick only runs on Tiramisu and later, so
                // older releases always hide the option.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    hideTileOption = true;
                }

                // Hide the Quick Settings tile option when the tile was added already
                // or the tile can't be requested on this Android version
                if (hideTileOption && appOption.isVisible()) {
                    appOption.setVisible(false);
                }
            }

            // Reads the stored music folder, or null when none is set, on the calling thread and
            // passes it to the runnable.
            String musicFolder = PreferenceManager
                    .getDefaultSharedPreferences(this.getContext())
                    .getString("music_folder", null);

            // Configure the background music in a background thread
            Thread thread = new Thread(new DispatchRunnable(this, 15, musicFolder), "ConfigureBackgroundMusicThread");
            // Nothing here waits for this thread, so its work may finish after onCreatePreferences
            // has returned.
            thread.start();

            // Get and show the already configured launcher icon
            appOption = this.findPreference("launcher_icon");

            // The summary names the chosen icon by comparing the stored value with localized icon
            // names.
            if (appOption != null) {
                String launcherIcon = PreferenceManager
                        .getDefaultSharedPreferences(this.getContext())
                        .getString("launcher_icon", null);

                // A null or empty stored value shows the generic icon summary.
                if (TextUtils.isEmpty(launcherIcon)) {
                    appOption.setSummary(R.string.settings_launcher_icon_summary);
                } else {
                    // Matching checks avatar first, then material. Any other non-empty value,
                    // including an unrecognized one, falls through to the neon name. For example,
                    // a stored material name fails the first check and stops at the second.
                    int translationId = R.string.settings_launcher_icon_name_avatar;

                    if (!this.getString(R.string.settings_launcher_icon_name_avatar).equals(launcherIcon)) {
                        translationId = R.string.settings_launcher_icon_name_material;

                        if (!this.getString(R.string.settings_launcher_icon_name_material).equals(launcherIcon)) {
                            translationId = R.string.settings_launcher_icon_name_neon;
                        }
                    }

                    // The matched localized name fills the format argument of the custom summary
                    // string.
                    appOption.setSummary(this.getResources().getString(
                            R.string.settings_launcher_icon_summary_custom, this.getString(translationId)));
                }
            }

            appOption = this.findPreference("launcher_theme");

            // The stored theme is compared with each localized theme name in turn. A null or
            // unknown value shows the default theme name.
            if (appOption != null) {
                String launcherTheme = PreferenceManager
                        .getDefaultSharedPreferences(this.getContext())
                        .getString("launcher_theme", null);

                if (this.getString(R.string.settings_launcher_theme_name_steel).equals(launcherTheme)) {
                    appOption.setSummary(R.string.settings_launcher_theme_name_steel);
                } else if (this.getString(R.string.settings_launcher_theme_name_colorful).equals(launcherTheme)) {
                    appOption.setSummary(R.string.settings_launcher_theme_name_colorful);
                } else if (this.getString(R.string.settings_launcher_theme_name_black).equals(launcherTheme)) {
                    appOption.setSummary(R.string.settings_launcher_theme_name_black);
                } else if (this.getString(R.string.settings_launcher_theme_name_dreamy).equals(launcherTheme)) {
                    appOption.setSummary(R.string.settings_launcher_theme_name_dreamy);
                } else if (this.getString(R.string.settings_launcher_theme_name_neon).equals(launcherTheme)) {
                    appOption.setSummary(R.string.settings_launcher_theme_name_neon);
                } else {
                    appOption.setSummary(R.string.settings_launcher_theme_name_default);
                }
            }

            appOption = this.findPreference("thermal_monitor");

            // The thermal monitor option is shown only when the package manager returns a launch
            // intent for the companion package, that is, when that app is installed and
            // launchable.
            if (appOption != null) {
                Intent appOptionIntent = this.getContext().getPackageManager()
                        .getLaunchIntentForPackage("com.dranevo.thermal");
                boolean hidden = appOptionIntent == null;

                // setVisible is called only when the current visibility differs from the wanted
                // one.
                if (appOption.isVisible() == hidden) {
                    appOption.setVisible(!hidden);
                }
            }
        }

        /**
         * Dispatches on the preference key, and keys not listed here do nothing in this method.
         * Whichever branch runs, the click is then passed to the superclass and its result is
         * returned.
         */
        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            Context context = this.requireContext();
            // Listeners and system services receive the application context, which is not tied to
            // this activity's lifetime.
            Context applicationContext = context.getApplicationContext();
            AlertDialog.Builder alertDialogBuilder;
            AlertDialog alertDialog;

            // An ActivityNotFoundException thrown anywhere in this block, for example by the
            // picker launch, is logged and shown as a long toast.
            try {
                String key = preference.getKey();
                Intent startIntent;

                if ("default_launcher".equals(key)) {
                    // The dialog must be shown before findViewById, because its content view is
                    // created only when show() runs.
                    alertDialog = new AlertDialog.Builder(this.getActivity(),
                            R.style.Theme_GameLauncher_Dialog)
                        .setView(R.layout.dialog_default_home)
                        .show();
                    Switch defaultLauncherSwitch = alertDialog.findViewById(R.id.home_app_switch);
                    // The switch starts at the state AnalyticsHelper reports, and later changes go
                    // through DefaultHomeToggleListener.
                    defaultLauncherSwitch.setChecked(AnalyticsHelper.isHomeAppEnabled(applicationContext));
                    defaultLauncherSwitch.setOnCheckedChangeListener(new DefaultHomeToggleListener(applicationContext));
                    View switchContainer = alertDialog.findViewById(R.id.home_app);
                    // The surrounding row gets a listener bound to the same switch, and the dialog
                    // button gets a ClickHandler holding this fragment.
                    switchContainer.setOnClickListener(new SwitchClickListener(defaultLauncherSwitch, 5));
                    alertDialog.findViewById(R.id.button).setOnClickListener(new ClickHandler(1, this));

                    // Each opening of this dialog logs an edit_home_app analytics event with a
                    // bundle built by AnalyticsHelper.
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
                    firebaseAnalytics.logEvent(AnalyticsHelper.buildEventBundle(applicationContext, "edit_home_app"),
                            "edit_home_app");
                } else if ("quick_settings_tile".equals(key)) {
                    // Before Tiramisu the click does nothing, which matches the option being
                    // hidden on those releases in onCreatePreferences.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        StatusBarManager statusBarManager = applicationContext.getSystemService(StatusBarManager.class);

                        if (statusBarManager != null) {
                            ComponentName arcadeTileService = new ComponentName(applicationContext, LaunchTileService.class);
                            // The system shows its own add-tile prompt, and the outcome is
                            // delivered to SettingsResultConsumer through a TaskExecutor.
                            statusBarManager.requestAddTileService(arcadeTileService, this.getString(R.string.app_name),
                                    Icon.createWithResource(applicationContext, R.drawable.ic_game_controller),
                                    new TaskExecutor(1), new SettingsResultConsumer(this));
                        }
                    }
                } else if ("music_folder".equals(key)) {
                    // The tree picker asks for read and persistable URI grants, so the stored
                    // folder URI can be opened again later.
                    Intent getDirectoryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    getDirectoryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getDirectoryIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                    String musicFolderPath = PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                            .getString("music_folder", null);

                    // Check if the path has been set already and give the option to reset it
                    if (TextUtils.isEmpty(musicFolderPath)) {
                        // Open file selector directly if the directory hasn't been selected yet
                        startActivityForResult(getDirectoryIntent, 0);
                    } else {
                        // Give the option to choose another directory or to reset the current one
                        alertDialogBuilder = new AlertDialog.Builder(this.getActivity(),
                                R.style.Theme_GameLauncher_Dialog)
                            .setTitle(R.string.settings_music_folder_dialog_title)
                            .setMessage(R.string.settings_music_folder_dialog_message)
                            .setPositiveButton(R.string.settings_music_folder_dialog_btn_choose,
                                    new DialogActionClickListener(this, 2, getDirectoryIntent))
                            .setNegativeButton(R.string.settings_music_folder_dialog_btn_reset,
                                    new SettingsResetClickListener(this, 1))
                            .setNeutralButton(R.string.settings_music_folder_dialog_btn_cancel,
                                    null);

                        // "Choose" restarts the picker through DialogActionClickListener with the
                        // same intent, "reset" goes to SettingsResetClickListener, and "cancel"
                        // has no listener, so it only dismisses the dialog.
                        alertDialog = alertDialogBuilder.show();
                    }
                } else if ("launcher_icon".equals(key)) {
                    alertDialogBuilder = new AlertDialog.Builder(
                            this.getActivity(), R.style.Theme_GameLauncher_Dialog)
                        .setView(R.layout.dialog_app_icon)
                        .setNegativeButton(R.string.settings_launcher_icon_dialog_btn_negative, null);

                    // One listener instance serves all six views, both the images and their
                    // titles; the theme dialog uses the same class with argument 1.
                    alertDialog = alertDialogBuilder.show();
                    SettingsOptionClickListener optionClickListener = new SettingsOptionClickListener(
                            this, applicationContext, alertDialog, 0);

                    alertDialog.findViewById(R.id.app_icon_neon)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.app_icon_neon_title)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.app_icon_avatar)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.app_icon_avatar_title)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.app_icon_material)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.app_icon_material_title)
                            .setOnClickListener(optionClickListener);
                } else if ("launcher_theme".equals(key)) {
                    alertDialogBuilder = new AlertDialog.Builder(
                            this.getActivity(), R.style.Theme_GameLauncher_Dialog)
                            .setView(R.layout.dialog_launcher_theme)
                            .setNegativeButton(R.string.settings_launcher_theme_dialog_btn_cancel, null);

                    // As with the icon dialog, the dialog is shown before any of its views are
                    // looked up.
                    alertDialog = alertDialogBuilder.show();
                    SettingsOptionClickListener optionClickListener = new SettingsOptionClickListener(
                            this, applicationContext, alertDialog, 1);

                    // Gives the tile of the stored theme a rounded border foreground. Each branch
                    // reads the preference again, and a null or unmatched value leaves every tile
                    // plain.
                    if (this.getString(R.string.settings_launcher_theme_name_default)
                            .equals(PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                            .getString("launcher_theme", null))) {
                        alertDialog.findViewById(R.id.launcher_theme_default).setForeground(
                                this.getResources().getDrawable(
                                        R.drawable.btn_rectangular_rounded_border_ripple));
                    } else if (this.getString(R.string.settings_launcher_theme_name_steel)
                            .equals(PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                            .getString("launcher_theme", null))) {
                        alertDialog.findViewById(R.id.launcher_theme_steel).setForeground(
                                this.getResources().getDrawable(
                                        R.drawable.btn_rectangular_rounded_border_ripple));
                    } else if (this.getString(R.string.settings_launcher_theme_name_colorful)
                            .equals(PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                            .getString("launcher_theme", null))) {
                        alertDialog.findViewById(R.id.launcher_theme_colorful).setForeground(
                                this.getResources().getDrawable(
                                        R.drawable.btn_rectangular_rounded_border_ripple));
                    } else if (this.getString(R.string.settings_launcher_theme_name_black)
                            .equals(PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                            .getString("launcher_theme", null))) {
                        alertDialog.findViewById(R.id.launcher_theme_black).setForeground(
                                this.getResources().getDrawable(
                                        R.drawable.btn_rectangular_rounded_border_ripple));
                    } else if (this.getString(R.string.settings_launcher_theme_name_dreamy)
                            .equals(PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                            .getString("launcher_theme", null))) {
                        alertDialog.findViewById(R.id.launcher_theme_dreamy).setForeground(
                                this.getResources().getDrawable(
                                        R.drawable.btn_rectangular_rounded_border_ripple));
                    } else if (this.getString(R.string.settings_launcher_theme_name_neon)
                            .equals(PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                            .getString("launcher_theme", null))) {
                        alertDialog.findViewById(R.id.launcher_theme_neon).setForeground(
                                this.getResources().getDrawable(
                                        R.drawable.btn_rectangular_rounded_border_ripple));
                    }

                    // Every theme tile gets the shared listener, whether or not it is highlighted.
                    alertDialog.findViewById(R.id.launcher_theme_default)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.launcher_theme_steel)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.launcher_theme_colorful)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.launcher_theme_black)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.launcher_theme_dreamy)
                            .setOnClickListener(optionClickListener);
                    alertDialog.findViewById(R.id.launcher_theme_neon)
                            .setOnClickListener(optionClickListener);
                } else if ("privacy_policy".equals(key)) {
                    // This inner catch only logs, so a missing browser produces no toast, unlike
                    // the outer handler.
                    try {
                        String url = "https://policies.example/privacy-policy.html";
                        startIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(startIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.w(LOG_TAG, "Unable to view privacy policy in web browser", e);
                    }
                }
            } catch (ActivityNotFoundException e) {
                Log.w(LOG_TAG, "Unable to start requested activity", e);
                Toast.makeText(this.getActivity(), this.getString(R.string.settings_start_activity_error_toast), Toast.LENGTH_LONG).show();
            }

            return super.onPreferenceTreeClick(preference);
        }

        /**
         * Validate the selected music directory and store it if it contains
         * at least one file with a file extension
         *
         * @param selectedUri The tree URI of the selected directory, or null to unset it
         * @return The name of the directory if it has been stored, null otherwise
         */
        public final String validateMusicFolder(Uri selectedUri) {
            // Remains null for a null context, a null URI, or a folder without qualifying files;
            // only a successful store sets it.
            String parentDirectoryName = null;
            Context context = this.getContext();

            if (context != null) {
                int fileCount = 0;

                // A null URI removes the stored folder and then updates the preference. Preference
                // changes go through runOnUiThread, so they happen on the UI thread whichever
                // thread calls this method.
                if (selectedUri == null) {
                    // Unset the music folder if no directory has been given
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit()
                            .remove("music_folder")
                            .apply();
                    Preference appOption = this.findPreference("music_folder");

                    if (appOption != null) {
                        Activity activity = this.requireActivity();
                        activity.runOnUiThread(new DispatchRunnable(
                                this, 13, appOption));
                    }
                } else {
                    // The tree root's document lists the folder's children.
                    DocumentFile parentDirectory = DocumentFile.fromTreeUri(context, selectedUri);
                    // Lists only the folder's direct children; subfolders are not searched.
                    DocumentFile[] fileList = parentDirectory.listFiles();

                    for (DocumentFile file:fileList) {
                        String fileName = file.getName();

                        // Subdirectories and entries with a null or empty name are not counted.
                        if (file.isFile() && !TextUtils.isEmpty(fileName)) {
                            int fileExtensionIndex = fileName.lastIndexOf(".");
                            String extension = null;

                            // The dot must not be the first character, and at least one character
                            // must follow it. "song.mp3" has its dot at 4, which is incremented to
                            // 5 < 8, giving "mp3". ".hidden" fails at index 0, and "name." fails
                            // because 5 is not less than 5.
                            if (fileExtensionIndex > 0 && (++fileExtensionIndex < fileName.length())) {
                                extension = fileName.substring(fileExtensionIndex);
                            }

                            if (!TextUtils.isEmpty(extension)) {
                                fileCount++;
                            }
                        }
                    }

                    // Only a folder with at least one such file is stored, as its URI string;
                    // otherwise preferences stay unchanged and null is returned.
                    if (fileCount > 0) {
                        Context preferenceContext = this.getContext();
                        PreferenceManager
                                .getDefaultSharedPreferences(preferenceContext)
                                .edit()
                                .putString(
                                        "music_folder",
                                        selectedUri.toString()).apply();

                        Preference appOption = this.findPreference("music_folder");

                        if (appOption != null) {
                            Activity activity = this.requireActivity();
                            // The file count and directory are handed to the summary runnable,
                            // which runs on the UI thread.
                            activity.runOnUiThread(new MusicFolderSummaryRunnable(this,
                                    appOption, fileCount, parentDirectory, 1));
                        }

                        parentDirectoryName = parentDirectory.getName();
                    }
                }
            }

            return parentDirectoryName;
        }

        /**
         * Request code 1 refreshes the home-app summary whatever the resultCode is. Request code 0
         * acts only with RESULT_OK and non-null data, so a cancelled picker leaves the stored
         * folder untouched.
         */
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Update the default launcher summary or configure the selected music folder
            if (requestCode == 1) {
                Preference appOption = this.findPreference("default_launcher");

                if (appOption != null) {
                    // Unlike onCreatePreferences, this picks only between the generic configured
                    // and default strings, without the manufacturer or enabled checks.
                    boolean homeAppConfigured = SettingsActivity.isDefaultHomeApp(this.requireActivity());
                    int resourceId = homeAppConfigured ?
                            R.string.settings_default_launcher_summary_configured :
                            R.string.settings_default_launcher_summary_default;

                    appOption.setSummary(resourceId);
                }
            } else if (requestCode == 0 && resultCode == Activity.RESULT_OK && intent != null) {
                // Configure the background music in a background thread
                Thread thread = new Thread(new DispatchRunnable(this, 14, intent), "ConfigureBackgroundMusicThread");
                // The returned intent is passed to the runnable on a new thread, and nothing here
                // waits for it to finish.
                thread.start();
            }
        }
    }
}
