package app.launcher;

/**
 * Refreshes a preview of the edit-collection dialog on the UI thread: mode 0 the cover image,
 * any other mode the background image.
 */
public final class PreviewRefreshRunnable implements Runnable {
    public final LauncherCallbacks callbacks;
    public final int mode;

    public PreviewRefreshRunnable(LauncherCallbacks callbacks, int mode) {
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
