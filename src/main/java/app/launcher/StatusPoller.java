package app.launcher;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Periodic status polling task.<br>
 * Mode 0 posts an update every 10 seconds, mode 1 computes the CPU load every 5 seconds.<br>
 * Other modes report the volume level every 2 seconds.
 */
public final class StatusPoller implements Runnable {

	/** The mode. */
	public final int mode;

	/** The host. */
	public final CpuThermalMonitor host;

	/**
	 * Instantiates a new status poller.
	 *
	 * @param host the host
	 * @param mode the mode
	 */
	public StatusPoller(CpuThermalMonitor host, int mode) {
		this.mode = mode;
		this.host = host;
	}

	@Override
	public void run() {
		// Every mode reposts itself on host.handler, so polling continues until it is removed from
		// that handler.
		switch (mode) {
		case 0:
			new Handler(Looper.getMainLooper()).post(new androidx.activity.TaskRunnable(12, this));
			host.handler.postDelayed(this, 10000);
			break;
		case 1:
			// CPU load is computed on host.handler's thread. Only the UI update is posted to the
			// main looper.
			host.cpuUsage = host.computeCpuLoad();
			new Handler(Looper.getMainLooper()).post(new androidx.activity.TaskRunnable(13, this));
			host.handler.postDelayed(this, 5000);
			break;
		default:
			AudioManager audioManager = (AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// A value of -1 signals that the stream reported no maximum volume.
			float volumeLevel = -1.0f;
			// The volume is a fraction of the maximum, e.g. 7 of 15 gives about 0.47.
			if (maxVolume > 0) volumeLevel = (currentVolume / (float) maxVolume);
			new Handler(Looper.getMainLooper()).post(new VolumeRunnable(this, volumeLevel));
			host.handler.postDelayed(this, 2000);
			break;
		}
	}
}
