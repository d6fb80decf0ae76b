// Stands in for Firebase Crashlytics' metadata file store over a file store.
package keys;

import app.launcher.dialog.EditCollectionDialog;

public final class IndexMapper {
    public final EditCollectionDialog store;

    public IndexMapper(EditCollectionDialog store) {
        this.store = store;
    }
}
