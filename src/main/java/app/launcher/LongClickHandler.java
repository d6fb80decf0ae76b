/*
 * Long-press handler that opens an AppActionDialog for one app. Kind 0 takes a GameListAdapter
 * target and passes its longClickListener to the dialog. Any other kind takes a LauncherActivity
 * target and passes its launchListener. Both branches return true to consume the press.
 */
package app.launcher;

import android.view.View;

import com.dranevo.games.LauncherActivity;

import app.menu.AppActionDialog;

public final class LongClickHandler implements View.OnLongClickListener {
    public final Object target;
    public final LaunchableApp app;
    public final int kind;

    public LongClickHandler(Object target, LaunchableApp app, int kind) {
        this.kind = kind;
        this.target = target;
        this.app = app;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean result;
        switch (kind) {
            case 0 -> {
                result = true;
                GameListAdapter adapter = (GameListAdapter) this.target;
                LaunchableApp app = this.app;
                // The view's context is cast to LauncherActivity, so the view must belong to that
                // activity.
                LauncherActivity activity = (LauncherActivity) view.getContext();
                AppActionDialog dialog = new AppActionDialog(activity, app, adapter.longClickListener);
                dialog.show(false);
            }

            default -> {
                result = true;
                LauncherActivity activity = (LauncherActivity) this.target;
                LaunchableApp app = this.app;
                AppActionDialog dialog = new AppActionDialog((LauncherActivity) view.getContext(), app, activity.launchListener);
                dialog.show(true);
            }
        }

        return result;
    }
}
