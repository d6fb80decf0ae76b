/*
 * A menu action that moves a collection one step in the library's order, relative to the index it
 * had when the menu was created.
 */
package app.launcher;

import android.view.MenuItem;

import com.dranevo.games.LauncherActivity;

public final class MoveItemMenuListener
        implements MenuItem.OnMenuItemClickListener {
    public final int direction;
    public final LauncherActivity launcher;
    public final AppCollection collection;
    /**
     * The target index is passed on exactly as computed, with no range check here. For example,
     * position 3 with direction 0 gives 2, and position 0 with direction 0 gives -1.
     */
    public final int position;

    public MoveItemMenuListener(LauncherActivity launcher,
                                AppCollection collection,
                                int position,
                                int direction) {
        this.direction = direction;
        this.launcher = launcher;
        this.collection = collection;
        this.position = position;
    }

    // Direction 0 moves the collection one position earlier, any other value one position later.
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (direction == 0) {
            launcher.library.moveCollection(collection, position - 1);
        } else {
            launcher.library.moveCollection(collection, position + 1);
        }
        return true;
    }
}
