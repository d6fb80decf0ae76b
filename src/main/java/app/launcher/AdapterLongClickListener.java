/*
 * Long-pressing a view that uses this listener opens the launcher's add-ROM dialog through the
 * adapter's click listener. It does nothing when that listener is null.
 */
package app.launcher;

import android.view.View;

import com.dranevo.games.LauncherActivity;

public final class AdapterLongClickListener implements View.OnLongClickListener {
    public final GameListAdapter holder;

    public AdapterLongClickListener(GameListAdapter gameListAdapter) {
        this.holder = gameListAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.holder.clickListener != null) {
            LauncherActivity activity = this.holder.clickListener.activity;
            activity.showAddRomDialog();
        }

        // Returning true consumes the long press, even when no dialog opened, so no ordinary click
        // fires after it.
        return true;
    }
}
