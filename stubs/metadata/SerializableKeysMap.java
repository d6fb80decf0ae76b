// Stands in for Firebase Crashlytics' serializable keys map: the owner metadata, the marked
// reference to its key-value map and the pending disk write.
package metadata;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.launcher.dialog.EditCollectionDialog;
import keys.KeyValueMap;

public final class SerializableKeysMap {
    public final EditCollectionDialog owner;
    public final boolean internal;
    public final AtomicMarkableReference reference = new AtomicMarkableReference(new KeyValueMap(), false);
    public final AtomicReference pendingWrite = new AtomicReference();

    public SerializableKeysMap(EditCollectionDialog owner, boolean internal) {
        this.owner = owner;
        this.internal = internal;
    }
}
