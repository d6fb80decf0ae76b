package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.dranevo.games.LauncherActivity;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Monitors device thermals and usage
 */
public final class CpuThermalMonitor {

    public final BatteryReceiver packageReceiver = new BatteryReceiver(this, 0);
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this, 1);
    public final PowerManager powerManager;
    public final Context context;
    public final Handler handler;

    public Intent intent;
    public ThermalStatusListener thermalListener = null;
    public LauncherCallbacks callback;
    /**
     * A negative value means no reading yet; computeCpuLoad skips smoothing until this is at least
     * 0.
     */
    public float cpuUsage = -1f;

    public CpuThermalMonitor(LauncherActivity activity, Handler handler) {
        this.context = activity.getApplicationContext();
        this.handler = handler;
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Thermal status callbacks are only available from API level 29
            this.thermalListener = new ThermalStatusListener(this);
        }
        // Compute first CPU load value
        computeCpuLoad();
    }

    public final void refresh() {
        batteryReceiver.onReceive(context, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int status = powerManager.getCurrentThermalStatus();
            // thermalListener is non-null here, because the constructor creates it under the same
            // API level check.
            thermalListener.onThermalStatusChanged(status);
        }
        // The handler runs these three tasks in the order they are posted.
        handler.post(refreshTask);
        handler.post(updateTask);
        handler.post(pollTask);
    }

    public final StatusPoller refreshTask = new StatusPoller(this, 0);

    public final StatusPoller updateTask = new StatusPoller(this, 1);

    public final StatusPoller pollTask = new StatusPoller(this, 2);

    /**
     * Compute the utilization of all cores as a mean average using the CPU frequency data accessible
     * in sysfs. For each CPU core the minimum, maximum and current frequency are read from the
     * 'scaling_min_freq', 'scaling_max_freq' and 'scaling_cur_freq' files. The result is smoothed
     * with the previous value; the previous value is returned if the data is not accessible.
     */
    public final float computeCpuLoad() {
        int curCoreMinFreq;
        int curCoreMaxFreq;

        final int cores = Runtime.getRuntime().availableProcessors();
        // With no usable core count the last value is returned unchanged, which is still -1 if no
        // reading has succeeded yet.
        if (cores < 1) return cpuUsage;
        if (cores >= 64) return cpuUsage;

        RandomAccessFile reader;

        // Retrieve min frequency for each available core
        final int[] minFreqs = new int[cores];
        for (int i=0; i<cores; i++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_min_freq", "r");
                curCoreMinFreq = (int) Double.parseDouble(reader.readLine());
                // sysfs cpufreq values are in kHz; integer division by 1000 gives MHz, e.g.
                // 1804800 becomes 1804.
                minFreqs[i] = curCoreMinFreq / 1000;
                reader.close();
            } catch (IOException ex) {
                minFreqs[i] = -1;
            }
        }

        // Retrieve max frequency for each available core
        final int[] maxFreqs = new int[cores];
        for (int i=0; i<cores; i++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_max_freq", "r");
                curCoreMaxFreq = (int) Double.parseDouble(reader.readLine());
                maxFreqs[i] = curCoreMaxFreq / 1000;
                reader.close();
            } catch (IOException ex) {
                maxFreqs[i] = -1;
            }
        }

        // Retrieve current speed for each available core
        final int[] curFreqs = new int[cores];
        for (int i=0; i<cores; i++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq", "r");
                curCoreMinFreq = (int) Double.parseDouble(reader.readLine());
                curFreqs[i] = curCoreMinFreq / 1000;
                reader.close();
            } catch (IOException ex) {
                // If the current speed is unreadable, the core is treated as idle at its minimum,
                // provided that minimum was read.
                curFreqs[i] = minFreqs[i] > 0 ? minFreqs[i] : -1;
            }
        }

        int val;
        float cpuLoad = 0;
        for (int i=0; i<cores; i++) {
            // One unreadable core aborts the whole calculation and keeps the previous value rather
            // than averaging a partial set.
            if ((minFreqs[i] < 0) || (maxFreqs[i] < 0) || (curFreqs[i] < 0)) {
                Log.w("i0", "CPU core statistics data is not accessible");
                return cpuUsage;
            }
            val = maxFreqs[i] - minFreqs[i];
            // A fixed-frequency core adds 0 but still counts in the divisor below, which pulls the
            // mean down.
            if (val == 0) continue;
            // Example: min 300, max 1800, current 1050 gives (1050-300)/1500 = 0.5.
            cpuLoad += (curFreqs[i] - minFreqs[i]) / (float) val;
        }

        // Compute the mean average of CPU utilization on all cores
        cpuLoad = cpuLoad / cores;

        // Perform smoothing
        if (cpuUsage >= 0f) {
            // New readings weigh twice the old one, e.g. previous 0.3 and new 0.6 give (0.3+1.2)/3
            // = 0.5.
            cpuLoad = ((cpuUsage + (cpuLoad * 2)) / 3);
        }
        // Exactly 1 is reported as 0.99, so a full reading never reaches 1.
        cpuUsage = (cpuLoad == 1f) ? 0.99f : cpuLoad;

        return cpuUsage;
    }
}
