// Stands in for Firebase Crashlytics' metadata file store over a file store.
package keys;

import app.launcher.dialog.EditCollectionDialog;

public final class MetaDataStore {
    public final EditCollectionDialog store;

    public MetaDataStore(EditCollectionDialog store) {
        this.store = store;
    }
}
