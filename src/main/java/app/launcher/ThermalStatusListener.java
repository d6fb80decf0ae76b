/*
 * Shows the device's thermal status as a gauge icon on the launcher. Each status that PowerManager
 * reports is mapped to a drawable on the activity's thermal icon, and the thermal info view is
 * made visible. The activity is reached through the monitor's callback on every call.
 */
package app.launcher;

import android.os.Build;
import android.os.PowerManager;
import android.view.View;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
    public final CpuThermalMonitor monitor;

    public ThermalStatusListener(CpuThermalMonitor monitor) {
        this.monitor = monitor;
    }

    @Override // android.os.PowerManager.OnThermalStatusChangedListener
    public final void onThermalStatusChanged(int status) {
        int iconRes;
        LauncherCallbacks launcherCallbacks = this.monitor.callback;
        // Without a callback there is no activity to update, so the status is ignored.
        if (launcherCallbacks == null) {
            return;
        }
        LauncherActivity launcherActivity = launcherCallbacks.activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Statuses 0 to 6 follow PowerManager's THERMAL_STATUS_NONE through
            // THERMAL_STATUS_SHUTDOWN; for example, 3 (severe) selects the fourth gauge. Any other
            // value gets the unknown gauge.
            switch (status) {
                case 0:
                    iconRes = R.drawable.ic_gauge_1_none;
                    break;
                case 1:
                    iconRes = R.drawable.ic_gauge_2_light;
                    break;
                case 2:
                    iconRes = R.drawable.ic_gauge_3_moderate;
                    break;
                case 3:
                    iconRes = R.drawable.ic_gauge_4_severe;
                    break;
                case 4:
                    iconRes = R.drawable.ic_gauge_5_critical;
                    break;
                case 5:
                    iconRes = R.drawable.ic_gauge_6_emergency;
                    break;
                case 6:
                    iconRes = R.drawable.ic_gauge_7_shutdown;
                    break;
                default:
                    iconRes = R.drawable.ic_gauge_0_unknown;
                    break;
            }
            launcherActivity.thermalIcon.setImageResource(iconRes);
            launcherActivity.infoThermal.setVisibility(View.VISIBLE);
            return;
        }
        // Below Android Q the thermal info view is hidden.
        launcherActivity.infoThermal.setVisibility(View.GONE);
    }
}
