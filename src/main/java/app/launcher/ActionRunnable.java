package app.launcher;

/**
 * Runs one cover carousel step. Mode 0 advances it, and any other mode resets it.
 */
public final class ActionRunnable implements Runnable {
    public final LauncherCallbacks callbacks;
    public final int mode;

    public ActionRunnable(LauncherCallbacks callbacks, int mode) {
        this.mode = mode;
        this.callbacks = callbacks;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.callbacks.activity.editCollectionDialog.refreshCoverPreview();
                return;
            default:
                this.callbacks.activity.editCollectionDialog.refreshBackgroundPreview();
                return;
        }
    }
}
