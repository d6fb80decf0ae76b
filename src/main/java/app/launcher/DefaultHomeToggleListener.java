/*
 * Saves the switch state as the default_launcher preference. It then enables the launcher
 * component that AnalyticsHelper builds from the stored icon name and that state, and passes that
 * component to disableLauncherAliasesExcept.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.CompoundButton;

import preferences.PrefsNames;

/**
 * An event listener for the switch used for the ability to enable or disable the default home launcher
 * feature (alias component) of this application
 */
public final class DefaultHomeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;

    public DefaultHomeToggleListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean val) {
        final Context appCtx = context.getApplicationContext();
        final SharedPreferences globalPrefs = appCtx.getSharedPreferences(PrefsNames.getSharedPrefsName(appCtx),Context.MODE_PRIVATE);
        // When no icon has been stored, null is passed on as the icon name.
        final String iconName = globalPrefs.getString("launcher_icon", null);
        globalPrefs.edit().putBoolean("default_launcher", val).apply();
        final ComponentName defaultLauncher = AnalyticsHelper.buildLauncherComponent(appCtx, iconName, val);
        Log.d("c0", "Enabling " + defaultLauncher);
        // DONT_KILL_APP keeps the running process alive while the component state changes. A
        // component is enabled even when the switch is turned off, because the component that gets
        // built depends on val.
        appCtx.getPackageManager().setComponentEnabledSetting(defaultLauncher,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        AnalyticsHelper.disableLauncherAliasesExcept(appCtx, defaultLauncher);
        Log.i("c0", (val ? "Enabled" : "Disabled") + " default home feature component");
    }
}
