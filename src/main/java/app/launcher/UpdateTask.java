/*
 * Runs one launcher UI update, chosen by action. Actions 0 and 1 run the same steps: they refresh
 * the info bars unless the edit-collection dialog is showing, fade out the splash, and show
 * onboarding when the activity is not finishing. Any other action tells the library list's adapter
 * that its whole data set changed.
 */
package app.launcher;

import com.dranevo.games.LauncherActivity;

import app.launcher.dialog.EditCollectionDialog;

import androidx.recyclerview.widget.RecyclerView;

public final class UpdateTask implements Runnable {
    public final int action;
    public final LauncherCallbacks owner;

    public UpdateTask(LauncherCallbacks callbacks, int action) {
        this.action = action;
        this.owner = callbacks;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                LauncherActivity activity = this.owner.activity;
                EditCollectionDialog dialog = activity.editCollectionDialog;
                // A null dialog counts as closed, so the info bars refresh unless the
                // edit-collection dialog is open.
                if (dialog == null || !dialog.isDialogShowing()) {
                    activity.refreshInfoBars();
                }

                LauncherActivity.fadeOutSplash(activity);
                // Onboarding is skipped once the activity is finishing, so nothing opens on a
                // closing screen.
                if (!activity.isFinishing()) {
                    LauncherActivity.showOnboarding(activity);
                }

                break;
            }

            case 1: {
                LauncherActivity activity = this.owner.activity;
                EditCollectionDialog dialog = activity.editCollectionDialog;
                if (dialog == null || !dialog.isDialogShowing()) {
                    activity.refreshInfoBars();
                }

                LauncherActivity.fadeOutSplash(activity);
                if (!activity.isFinishing()) {
                    LauncherActivity.showOnboarding(activity);
                }

                break;
            }

            default: {
                RecyclerView.Adapter adapter = this.owner.activity.libraryList.getAdapter();
                // When the list has no adapter yet, nothing is notified.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }
}
