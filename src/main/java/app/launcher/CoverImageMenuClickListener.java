/*
 * Runs a cover-image menu action chosen by an int code. The untyped target's type depends on that
 * code: 0 expects a View and opens an image picker, 1 expects the LauncherActivity and clears the
 * custom cover, and any other code expects an ImageEditLongClickListener and opens the premium
 * screen. Every branch returns true, marking the click as handled.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.premium.GetPremiumActivity;

public final class CoverImageMenuClickListener
        implements MenuItem.OnMenuItemClickListener {

    public final int action;
    /**
     * If the target's type does not match the action code, the cast in that branch throws a
     * ClassCastException.
     */
    public final Object target;

    public CoverImageMenuClickListener(int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        switch (action) {
            case 0:
                final View coverImageView = (View) target;
                Intent customIntent =
                        new Intent(Intent.ACTION_OPEN_DOCUMENT)
                                .setType("image/*")
                                .addCategory(Intent.CATEGORY_OPENABLE);
                // The read and persistable grant flags ask for lasting read access to the chosen
                // document URI. OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to openable
                // image documents.
                customIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                customIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                // The view's context must be the LauncherActivity. The picked image comes back
                // through its activity result with request code 2.
                LauncherActivity launcher = (LauncherActivity) coverImageView.getContext();
                try {
                    launcher.startActivityForResult(customIntent, 2);
                } catch (ActivityNotFoundException anfe) {
                    Log.e("LauncherActivity", "Unable to launch open document activity"
                            + " action to customize the default cover image");
                }
                return true;
            case 1:
                final LauncherActivity launcherActivity = (LauncherActivity) target;
                AppCollection collection = launcherActivity.library.getActiveCollection();
                // The URI is cleared, then saved through updateCollection, and only then is the
                // cover redrawn.
                collection.setDefaultCoverImageUri(null);
                launcherActivity.library.updateCollection(collection);
                launcherActivity.updateCoverImage(true);
                return true;
            default:
                Context context = ((ImageEditLongClickListener) target).activity;
                // A plain string is passed as the intent data to the premium activity.
                context.startActivity(new Intent(context, GetPremiumActivity.class)
                        .setData(Uri.parse("collection_cover_image_context")));
                return true;
        }
    }
}
