/*
 * Receives broadcasts in one of two roles fixed at construction. Mode 0 answers package intents by
 * rebuilding the host's app library on the activity's background handler. Any other mode turns a
 * battery status intent into a battery icon, a level percentage and a temperature on the activity
 * reached through host.callback, and keeps the latest intent in host.intent.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.dranevo.games.R;

/**
 * BroadcastReceiver for package changes (mode 0) and battery status (other modes).<br>
 */
public final class BatteryReceiver extends BroadcastReceiver {

	/** The host. */
	public final CpuThermalMonitor host;

	/** The mode. */
	public final int mode;

	/**
	 * Instantiates a new battery receiver.
	 *
	 * @param host the host
	 * @param mode the mode
	 */
	public BatteryReceiver(CpuThermalMonitor host, int mode) {
		// The mode is fixed here and picks the branch in onReceive; the host provides callback,
		// whose activity owns the views, prefs and library used below.
		this.mode = mode;
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (mode) {
		case 0:
			Log.d("i0", "Received package intent: " + intent);
			// reload the app library with the background handler
			if (host.callback != null && host.callback.activity.library != null && host.callback.activity.backgroundHandler != null) {
				// The rebuild happens only when callback, library and background handler all
				// exist; otherwise the broadcast is dropped.
				host.callback.activity.library.setHandler(host.callback.activity.backgroundHandler);
				host.callback.activity.library.rebuild();
			}
			break;
		default:
			// The intent is stored even when null, replacing the previous one; a null intent then
			// changes no view.
			host.intent = intent;
			if (intent != null) {
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				// Both charging and full count as charging, so a full battery still shows the
				// charging icon.
				boolean isCharging = (BatteryManager.BATTERY_STATUS_CHARGING == status ||
						BatteryManager.BATTERY_STATUS_FULL == status);

				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

				// The raw level is scaled to a percentage: level 47 of scale 100 gives 47, which
				// falls in the under-55 band and picks the 50 icon.
				level = Math.round((level * 100.0f / scale));
				int drawableId;
				// Bands are ten points wide around each icon's value, so 15 to 24 maps to 20, 95
				// and above to 100, and anything under 15 to 10.
				if (level < 15) {
					drawableId = !isCharging ? R.drawable.ic_battery_10: R.drawable.ic_battery_charging_10;
				} else if (level < 25) {
					drawableId = !isCharging ? R.drawable.ic_battery_20: R.drawable.ic_battery_charging_20;
				} else if (level < 35) {
					drawableId = !isCharging ? R.drawable.ic_battery_30: R.drawable.ic_battery_charging_30;
				} else if (level < 45) {
					drawableId = !isCharging ? R.drawable.ic_battery_40: R.drawable.ic_battery_charging_40;
				} else if (level < 55) {
					drawableId = !isCharging ? R.drawable.ic_battery_50: R.drawable.ic_battery_charging_50;
				} else if (level < 65) {
					drawableId = !isCharging ? R.drawable.ic_battery_60: R.drawable.ic_battery_charging_60;
				} else if (level < 75) {
					drawableId = !isCharging ? R.drawable.ic_battery_70: R.drawable.ic_battery_charging_70;
				} else if (level < 85) {
					drawableId = !isCharging ? R.drawable.ic_battery_80: R.drawable.ic_battery_charging_80;
				} else if (level < 95) {
					drawableId = !isCharging ? R.drawable.ic_battery_90: R.drawable.ic_battery_charging_90;
				} else {
					drawableId = !isCharging ? R.drawable.ic_battery_100: R.drawable.ic_battery_charging_100;
				}

				int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				// The extra is in tenths of a degree Celsius, so 305 becomes 30.5.
				float temperature = temp / 10.0f;
				// Readings outside the open range 0 to 150 show as 0, as does a missing extra,
				// which defaults to 0.
				if (!(temperature > 0 && temperature < 150)) temperature = 0;

				if (host.callback != null) {
					host.callback.activity.batteryIcon.setImageResource(drawableId);
					host.callback.activity.batteryInfo.setText(host.callback.activity.getString(R.string.device_info_battery_level, level));
					boolean fahrenheit = host.callback.activity.prefs.getBoolean("use_fahrenheit", false);
					// Fahrenheit is 32 plus Celsius times 1.8, then rounded: 30.5 gives 86.9,
					// shown as 87.
					int degrees = Math.round(fahrenheit ? 32.0f + (temperature * 1.8f) : temperature);
					host.callback.activity.thermalInfo.setText(host.callback.activity.getString(R.string.device_info_thermal, String.valueOf(degrees)));
				}
				return;
			}
			break;
		}
	}

}
