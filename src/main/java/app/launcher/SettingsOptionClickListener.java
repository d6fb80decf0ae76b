/*
 * Handles taps on the framed icon and theme choices in a settings dialog. Mode 0 treats the click
 * as an app icon choice: it enables the launcher alias built for that icon and the stored
 * default-home flag, and saves the icon name. Any other mode treats the click as a theme choice
 * and saves the theme name. In both paths, a choice equal to the current setting or an unknown
 * view changes nothing. An analytics event is logged only for a real change, and the dialog is
 * closed if still showing.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

import preferences.PrefsNames;

/**
 * Anonymous class for clicking icon or theme options (within framed pictures) for the app or
 * launcher
 */
public final class SettingsOptionClickListener implements View.OnClickListener {

    /**
     * This dialog is closed after every click, whether or not a new option was chosen.
     */
    public final AlertDialog dialog;
    public final SettingsActivity.SettingsFragment fragment;
    public final Context context;
    /**
     * 0 selects app icon handling; any other value selects theme handling.
     */
    public final int mode;

    public SettingsOptionClickListener(SettingsActivity.SettingsFragment fragment, Context context, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Stays null unless the tapped option differs from the current one, and every change below
        // depends on it being set.
        String ident = null;
        switch (mode) {
            case 0: {
                // The current icon is read from the default shared preferences, while the new
                // choice is written further down to the app's named preferences file.
                final String active = PreferenceManager.getDefaultSharedPreferences(context).getString("launcher_icon", null);
                // Each icon has an image view and a title view, and tapping either one selects
                // that icon.
                if (v.getId() == R.id.app_icon_neon || v.getId() == R.id.app_icon_neon_title) {
                    if (!fragment.getString(R.string.settings_launcher_icon_name_neon).equals(active)) {
                        // A new custom app icon has been selected
                        ident = fragment.getString(R.string.settings_launcher_icon_name_neon);
                    }
                } else if (v.getId() == R.id.app_icon_avatar || v.getId() == R.id.app_icon_avatar_title) {
                    if (!fragment.getString(R.string.settings_launcher_icon_name_avatar).equals(active)) {
                        // A new custom app icon has been selected
                        ident = fragment.getString(R.string.settings_launcher_icon_name_avatar);
                    }
                } else if (v.getId() == R.id.app_icon_material || v.getId() == R.id.app_icon_material_title) {
                    if (!fragment.getString(R.string.settings_launcher_icon_name_material).equals(active)) {
                        // A new custom app icon has been selected
                        ident = fragment.getString(R.string.settings_launcher_icon_name_material);
                    }
                } else {
                    // getResourceName puts the unexpected view id in the log; it throws
                    // NotFoundException for an id that has no resource name.
                    Log.w("SettingsActivity", "Unexpected app icon selection: " + fragment.getResources().getResourceName(v.getId()));
                }

                if (ident != null) {

                    final Preference iconPreference = fragment.findPreference("launcher_icon");
                    if (iconPreference != null) {
                        // The summary comes from a format string with the icon name as its
                        // argument.
                        iconPreference.setSummary(fragment.getResources().getString(R.string.settings_launcher_icon_summary_custom, ident));
                    }

                    final Context appCtx = context.getApplicationContext();
                    final SharedPreferences globalPrefs = appCtx.getSharedPreferences(PrefsNames.getSharedPrefsName(appCtx), Context.MODE_PRIVATE);
                    // The default-home flag is combined with the icon name, so switching icons
                    // keeps the choice made by the home toggle.
                    final boolean defaultHome = globalPrefs.getBoolean("default_launcher", false);
                    // Only store the icon name if it is one of the known icons
                    if (appCtx.getString(R.string.settings_launcher_icon_name_neon).equals(ident)
                            || appCtx.getString(R.string.settings_launcher_icon_name_material).equals(ident)
                            || appCtx.getString(R.string.settings_launcher_icon_name_avatar).equals(ident)) {
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        globalPrefs.edit().putString("launcher_icon", ident).apply();
                    }
                    // The component for the chosen icon is enabled first, then passed to
                    // disableLauncherAliasesExcept as the alias to keep.
                    final ComponentName launcher = AnalyticsHelper.buildLauncherComponent(appCtx, ident, defaultHome);
                    Log.d("c0", "Enabling " + launcher);
                    appCtx.getPackageManager().setComponentEnabledSetting(launcher,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    AnalyticsHelper.disableLauncherAliasesExcept(appCtx, launcher);
                    Log.i("c0", "Enabled app icon ('" + ident + "') feature component");
                    final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                    analytics.logEvent(AnalyticsHelper.buildEventBundle(context, "edit_launcher_icon"), "edit_launcher_icon");
                }

                // The dialog is dismissed only if it is still showing, so one that is already
                // closed is left alone.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Theme names are read and written in the default shared preferences, unlike the
                // icon name.
                final String theme = sharedPrefs.getString("launcher_theme", null);
                // Six theme views are matched by id; a theme that is already in use leaves ident
                // null.
                if (v.getId() == R.id.launcher_theme_default) {
                    if (!fragment.getString(R.string.settings_launcher_theme_name_default).equals(theme)) {
                        // A new launcher theme has been selected
                        ident = fragment.getString(R.string.settings_launcher_theme_name_default);
                    }
                } else if (v.getId() == R.id.launcher_theme_steel) {
                    if (!fragment.getString(R.string.settings_launcher_theme_name_steel).equals(theme)) {
                        // A new launcher theme has been selected
                        ident = fragment.getString(R.string.settings_launcher_theme_name_steel);
                    }
                } else if (v.getId() == R.id.launcher_theme_colorful) {
                    if (!fragment.getString(R.string.settings_launcher_theme_name_colorful).equals(theme)) {
                        // A new launcher theme has been selected
                        ident = fragment.getString(R.string.settings_launcher_theme_name_colorful);
                    }
                } else if (v.getId() == R.id.launcher_theme_black) {
                    if (!fragment.getString(R.string.settings_launcher_theme_name_black).equals(theme)) {
                        // A new launcher theme has been selected
                        ident = fragment.getString(R.string.settings_launcher_theme_name_black);
                    }
                } else if (v.getId() == R.id.launcher_theme_dreamy) {
                    if (!fragment.getString(R.string.settings_launcher_theme_name_dreamy).equals(theme)) {
                        // A new launcher theme has been selected
                        ident = fragment.getString(R.string.settings_launcher_theme_name_dreamy);
                    }
                } else if (v.getId() == R.id.launcher_theme_neon) {
                    if (!fragment.getString(R.string.settings_launcher_theme_name_neon).equals(theme)) {
                        // A new launcher theme has been selected
                        ident = fragment.getString(R.string.settings_launcher_theme_name_neon);
                    }
                } else {
                    Log.w("SettingsActivity", "Unexpected app theme selection: " + fragment.getResources().getResourceName(v.getId()));
                }

                if (ident != null) {
                    // The stored value is the theme's display name, and the preference summary
                    // shows it as is, with no format string as used for the icon.
                    sharedPrefs.edit().putString("launcher_theme", ident).apply();
                    Log.i("SettingsActivity", "Updated launcher theme to '" + ident + "'");
                    // Update the theme preference with the new theme name
                    final Preference themePreference = fragment.findPreference("launcher_theme");
                    if (themePreference != null) {
                        themePreference.setSummary(ident);
                    }
                    // Log an analytics event indicating that the theme changed
                    final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                    analytics.logEvent(AnalyticsHelper.buildEventBundle(context, "edit_launcher_theme"), "edit_launcher_theme");
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                break;
            }
        }
    }
}
