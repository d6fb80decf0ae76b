// Stands in for Firebase Crashlytics' deferred event write: it writes the event to the
// recorder's session file store, as EditCollectionDialog.recordException() does when
// synchronous.
package crash;

import app.launcher.dialog.EditCollectionDialog;
import app.launcher.dialog.SessionFileStore;
import keys.EventInfo;
import report.Event;

public final class WriteEventTask implements Runnable {
    public final EditCollectionDialog recorder;
    public final Event event;
    public final EventInfo info;
    public final boolean isCrash;

    public WriteEventTask(EditCollectionDialog recorder, Event event, EventInfo info, boolean isCrash) {
        this.recorder = recorder;
        this.event = event;
        this.info = info;
        this.isCrash = isCrash;
    }

    @Override
    public void run() {
        ((SessionFileStore) recorder.secondary).writeEvent(event, info.sessionId, isCrash);
    }
}
