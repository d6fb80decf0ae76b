package app.launcher;

/**
 * Hands a volume reading from the poller to the monitor's callback.
 */
public final class VolumeRunnable implements Runnable {

	/** The volume. */
	public final float volume;

	/** The owner. */
	public final StatusPoller owner;

	/**
	 * Instantiates a new volume runnable.
	 *
	 * @param owner the owner
	 * @param volume the volume
	 */
	public VolumeRunnable(StatusPoller owner, float volume) {
		this.owner = owner;
		this.volume = volume;
	}

	@Override
	public void run() {
		// With no callback the reading is dropped. The volume may be -1 when no maximum was
		// reported.
		if (owner.host.callback != null) {
			owner.host.callback.updateVolumeDisplay(volume);
		}
	}
}
