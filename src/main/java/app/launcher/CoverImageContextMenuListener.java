/*
 * Builds the context menu for the cover image. Every menu gets an edit item that opens an image
 * picker. When the active collection has a non-empty default cover URI, the header changes and a
 * reset item is added. Both items reuse the view's id.
 */
package app.launcher;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

public final class CoverImageContextMenuListener implements View.OnCreateContextMenuListener {
    public final LauncherActivity launcher;

    public CoverImageContextMenuListener(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.cover_image_context_menu_title_default);
        final MenuItem editItem = menu.add(0, view.getId(), 0,
                                           R.string.app_context_menu_edit_image);
        editItem.setOnMenuItemClickListener(new CoverImageMenuClickListener(0, view));
        // The second setHeaderTitle overrides the first. The reset listener gets the activity
        // because action 1 casts its target to LauncherActivity, while action 0 casts its target
        // to View.
        if (!TextUtils.isEmpty(launcher.library.getActiveCollection().defaultCoverImageUri)) {
            menu.setHeaderTitle(R.string.cover_image_context_menu_title_custom);
            final MenuItem resetItem = menu.add(0, view.getId(), 0,
                                                R.string.app_context_menu_reset_image);
            resetItem.setOnMenuItemClickListener(new CoverImageMenuClickListener(1, launcher));
        }
    }
}
