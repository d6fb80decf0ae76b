package com.dranevo.games;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.quicksettings.TileService;

import app.launcher.AnalyticsHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Quick settings tile that opens the launcher
 */
public class LaunchTileService extends TileService {

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        // The settings screen hides its tile option once the tile has been added
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("quick_settings_tile_added", true)
                .apply();
    }

    @Override
    public void onClick() {
        super.onClick();
        Intent launcherIntent = new Intent(this, LauncherActivity.class);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From API 34 the tile must start activities through a pending intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startActivityAndCollapse(PendingIntent.getActivity(this, 0, launcherIntent, PendingIntent.FLAG_IMMUTABLE));
        } else {
            startActivityAndCollapse(launcherIntent);
        }

        FirebaseAnalytics.getInstance(this).logEvent(AnalyticsHelper.buildEventBundle(this, "launch_quick_settings_tile"),
                "launch_quick_settings_tile");
    }
}
