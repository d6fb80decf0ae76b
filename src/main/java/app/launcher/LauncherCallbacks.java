/*
 * Links launcher actions back to one LauncherActivity. It logs and toasts emulator launch results,
 * follows a successful billing response with an in-app purchase query, posts loading-state changes
 * to the UI thread and updates the volume readout. The instance methods work through views and
 * clients owned by the held activity.
 */
package app.launcher;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.emulator.EmulatedApp;

import shared.ResponseHandler;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

public final class LauncherCallbacks implements billing.FlipEndAction {
    public final LauncherActivity activity;

    public LauncherCallbacks(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    /**
     * The log line uses the plain label, while the toast shows customLabel when one is set.
     */
    public void logLaunchError(EmulatedApp emulatedApp, String error) {
        Log.e("LauncherActivity", "Error launching emulated game '" + emulatedApp.label + "' with " + emulatedApp.emulator.getEmulatorName() + ": " + error);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = !TextUtils.isEmpty(emulatedApp.customLabel) ? emulatedApp.customLabel : emulatedApp.label;
        formatArgs[1] = emulatedApp.emulator.getEmulatorName();
        LauncherActivity launcherActivity = this.activity;
        Toast.makeText(launcherActivity, launcherActivity.getString(R.string.rom_launch_error_toast, formatArgs), Toast.LENGTH_LONG).show();
    }

    public static void logLaunchSuccess(EmulatedApp emulatedApp) {
        Log.i("LauncherActivity", "Successfully launched emulated game '" + emulatedApp.label + "' with " + emulatedApp.emulator.getEmulatorName());
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onPurchasesResult(billing.BillingResponse result) {
        // Only response code 0 goes on to the purchase query; any other result is dropped.
        if (result.responseCode != 0) {
            return;
        }
        androidx.emoji2.text.t_2 paramsBuilder = new androidx.emoji2.text.t_2(4);
        paramsBuilder.l = "inapp";
        // The original result is handed to the ResponseHandler along with this object, so the
        // purchase callback can use both.
        this.activity.billingClient.queryPurchases(paramsBuilder.d(), new ResponseHandler(this, 7, result));
    }

    public void setLoading(boolean loading) {
        LauncherActivity launcherActivity = this.activity;
        // No further UI work is posted to an activity that is finishing.
        if (launcherActivity.isFinishing()) {
            return;
        }
        // View changes must run on the UI thread, so the refresh is posted there, which lets
        // callers on other threads use this method.
        launcherActivity.runOnUiThread(new DelayedRefresh(this, loading));
    }

    /**
     * volume is a fraction shown as a percentage, for example 0.37 becomes 37. A negative value hides
     * the text, and 0 or less shows the volume-off icon.
     */
    public void updateVolumeDisplay(float volume) {
        LauncherActivity launcherActivity = this.activity;
        if (volume >= 0.0f) {
            // Math.round rounds half up, so 0.375 shows as 38 and 0.374 as 37. A volume of exactly
            // 0 still shows its text, paired with the volume-off icon.
            launcherActivity.volumeInfo.setText(launcherActivity.getString(R.string.device_info_volume, new Object[]{Integer.valueOf(Math.round(volume * 100.0f))}));
            launcherActivity.volumeInfo.setVisibility(View.VISIBLE);
        } else {
            launcherActivity.volumeInfo.setVisibility(View.GONE);
        }
        launcherActivity.volumeIcon.setImageResource(volume > 0.0f ? R.drawable.ic_volume_high : R.drawable.ic_volume_off);
    }
}
