/*
 * Fills a collection's long-press context menu, headed by its name, and gives each item a listener
 * that carries the activity, the collection and an action code. Mode 0 offers edit, copy, move up,
 * move down and delete, using CollectionMenuListener codes 2, 3 and 4 and MoveItemMenuListener
 * directions 0 and 1. Any other mode offers only edit and delete, with codes 0 and 1.
 */
package app.launcher;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

/**
 * The Class CollectionContextMenuListener.
 */
public final class CollectionContextMenuListener implements View.OnCreateContextMenuListener {

	/** The activity. */
	public final LauncherActivity activity;

	/** The collection. */
	public final AppCollection collection;

	/** The mode. */
	public final int mode;

	/**
	 * Instantiates a new collection context menu listener.
	 *
	 * @param activity the activity
	 * @param collection the collection
	 * @param mode the mode
	 */
	public CollectionContextMenuListener(LauncherActivity activity, AppCollection collection, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.collection = collection;
    }

	/**
	 * On create context menu.
	 *
	 * @param menu the menu
	 * @param view the view
	 * @param menuInfo the menu info
	 */
	@Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	    switch (mode) {
    	case 0:
	        menu.setHeaderTitle(collection.name);
	        
	        // Every item reuses the clicked view's id as its item id.
	        MenuItem editMenuItem = menu.add(Menu.NONE, view.getId(), Menu.NONE, R.string.collection_context_menu_edit);
	        editMenuItem.setOnMenuItemClickListener(new CollectionMenuListener(activity, collection, 2));
	
	        MenuItem copyMenuItem = menu.add(Menu.NONE, view.getId(), Menu.NONE, R.string.collection_context_menu_copy);
	        copyMenuItem.setOnMenuItemClickListener(new CollectionMenuListener(activity, collection, 3));
	
	        int index;
	        // The position is read under the library's collections lock, while the count used
	        // below comes from getCollectionCount outside it.
	        synchronized (activity.library.collectionsLock) {
	            index = activity.library.collections.indexOf(collection);
	        }
	        // Move up appears only when the collection is not first and move down only when it is
	        // not last: with three collections, index 0 gets just move down and index 2 just move
	        // up.
	        if (index > 0) {
	            MenuItem moveUpMenuItem = menu.add(Menu.NONE, view.getId(), Menu.NONE, R.string.collection_context_menu_move_up);
	            moveUpMenuItem.setOnMenuItemClickListener(new MoveItemMenuListener(activity, collection, index, 0));
	        }
	        if (index < (activity.library.getCollectionCount() - 1)) {
	            MenuItem moveDownMenuItem = menu.add(Menu.NONE, view.getId(), Menu.NONE, R.string.collection_context_menu_move_down);
	            moveDownMenuItem.setOnMenuItemClickListener(new MoveItemMenuListener(activity, collection, index, 1));
	        }
	
	        // Delete appears only while more than one collection exists, so the last remaining one
	        // cannot be deleted from this menu.
	        if (activity.library.getCollectionCount() > 1) {
	            MenuItem deleteMenuItem = menu.add(Menu.NONE, view.getId(), Menu.NONE, R.string.collection_context_menu_delete);
	            deleteMenuItem.setOnMenuItemClickListener(new CollectionMenuListener(activity, collection, 4));
	        }
	        break;
	    default:
	        menu.setHeaderTitle(collection.name);
	        
	        MenuItem item = menu.add(Menu.NONE, view.getId(), Menu.NONE, R.string.collection_context_menu_edit);
	        item.setOnMenuItemClickListener(new CollectionMenuListener(activity, collection, 0));
	
	        // The same more-than-one rule guards delete in this mode.
	        if (activity.library.getCollectionCount() > 1) {
	            MenuItem deleteMenuItem = menu.add(Menu.NONE, view.getId(), Menu.NONE, R.string.collection_context_menu_delete);
	            deleteMenuItem.setOnMenuItemClickListener(new CollectionMenuListener(activity, collection, 1));
	        }
	        break;
	    }
    }
}
