package app.launcher;

import android.net.Uri;
import android.util.Log;

/**
 * Sets (uri given) or resets (uri null) an app's custom icon (kind 0) or cover image (any other
 * kind), then saves the library and refreshes the screen. Runs on the library's handler.
 */
public final class LibraryUpdateTask implements Runnable {
    public final AppLibrary library;
    public final Uri uri;
    public final LaunchableApp app;
    public final int kind;

    public LibraryUpdateTask(AppLibrary library, Uri uri, LaunchableApp app, int kind) {
        this.library = library;
        this.uri = uri;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            app.customIconUri = uri != null ? uri.toString() : null;
            app.customIconBitmap = null;
            // Decodes the new icon; one that can't be decoded clears the URI again.
            app.loadCustomIcon(library.context);
            Log.i("q", (uri != null ? "Custom icon set" : "Reset to original icon") + " for app '" + app.label + "'");
        } else {
            // The cover decodes the image when it next shows the app.
            app.customImageUri = uri != null ? uri.toString() : null;
            app.customImageBitmap = null;
            Log.i("q", (uri != null ? "Custom image set" : "Reset to original image") + " for app '" + app.label + "'");
        }
        library.saveGames();
        if (library.listener != null)
            library.listener.setLoading(true);
    }
}
