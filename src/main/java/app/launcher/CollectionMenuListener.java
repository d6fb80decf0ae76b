package app.launcher;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.premium.GetPremiumActivity;

import java.util.List;

/**
 * Items of a collection's context menu. Actions 0 and 2 edit the collection, 3 copies it, and 1
 * and 4 delete it.
 */
public final class CollectionMenuListener implements MenuItem.OnMenuItemClickListener {
    public final LauncherActivity activity;
    public final AppCollection collection;
    public final int action;

    public CollectionMenuListener(LauncherActivity activity, AppCollection collection, int action) {
        this.action = action;
        this.activity = activity;
        this.collection = collection;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AppLibrary library = activity.library;
        switch (action) {
            case 0:
            case 2:
                activity.editCollectionDialog.showEditDialog(collection);
                return true;
            case 3: {
                // A copy is a new collection, so the free limit of 3 applies as when creating one.
                if (!LauncherActivity.isPremiumUser(activity) && library.getCollectionCount() >= 3) {
                    activity.startActivity(new Intent(activity, GetPremiumActivity.class).setData(Uri.parse("collection_copy")));
                    return true;
                }
                String name = activity.getString(R.string.collection_copy_name, collection.name);
                while (library.hasCollectionNamed(name)) {
                    name = activity.getString(R.string.collection_copy_name, name);
                }
                AppCollection copy = new AppCollection(name, collection);
                // The copy holds the same games; addCollection() saves both lists and refreshes.
                CollectionMembershipFilter members = new CollectionMembershipFilter(library, collection);
                for (LaunchableApp app : (List<LaunchableApp>) library.getGames()) {
                    if (members.test(app)) {
                        app.collections.add(copy);
                    }
                }
                library.addCollection(copy);
                return true;
            }
            default: {
                synchronized (library.collectionsLock) {
                    library.collections.remove(collection);
                }
                for (LaunchableApp app : (List<LaunchableApp>) library.getGames()) {
                    app.collections.remove(collection);
                }
                library.saveCollections();
                library.saveGames();
                // The menu offers delete only while another collection exists to switch to.
                if (collection.equals(library.activeCollection)) {
                    activity.switchCollection((AppCollection) library.getCollections().get(0));
                }
                activity.refreshCollections();
                return true;
            }
        }
    }
}
