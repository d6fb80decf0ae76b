/*
 * Performs one collection step chosen by action code. Action 0 activates the collection, saves its
 * id as "active_collection" and refreshes the info bars. Actions 1 and 2 load the default cover or
 * background image, then post action 4 or 3 to the UI thread. That follow-up applies the loaded
 * bitmap or, when none was produced, clears the stored URI and saves the collection through the
 * library.
 */
package app.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

/**
 * The Class CollectionRunnable.
 */
public final class CollectionRunnable implements Runnable {

	/** The activity. */
	@NonNull
	public final LauncherActivity activity;

	/** The collection. */
	@NonNull
	public final AppCollection collection;

    /** The action. */
    public final int action;

	/**
	 * Instantiates a new collection runnable.
	 *
	 * @param activity the activity
	 * @param collection the collection
	 * @param action the action
	 */
	public CollectionRunnable(@NonNull LauncherActivity activity, @NonNull AppCollection collection, int action) {
    	this.action = action;
        this.activity = activity;
        this.collection = collection;
    }
	
	@Override
	public void run() {
		switch (action) {
		case 0:
			activity.scrollToTop();
			activity.library.activateCollection(collection);
	        activity.prefs.edit().putString("active_collection", collection.id).apply();
	        activity.refreshInfoBars();
			break;
		case 1:
			Log.d("LauncherActivity", "Loading custom default cover image");
			// The image loads on whichever thread runs this task; only the step that touches views
			// is posted to the UI thread.
			collection.loadDefaultCoverImage(activity);
			activity.runOnUiThread(new CollectionRunnable(activity, collection, 4));
			break;
		case 2:
			Log.d("LauncherActivity", "Loading custom background image");
			collection.loadBackgroundImage(activity);
			activity.runOnUiThread(new CollectionRunnable(activity, collection, 3));
			break;
		case 3:
	        // With a bitmap, the background view is set unless the player profile is shown in
	        // portrait, where it is cleared to null instead.
	        if (collection.backgroundImageBitmap == null) {
	            collection.setBackgroundImageUri(null);
	            activity.library.updateCollection(collection);
	        } else {
	            ((ImageView) activity.findViewById(R.id.collection_background)).setImageDrawable((!activity.playerProfileShown || !activity.isPortrait()) ?
	            		new BitmapDrawable(activity.getResources(), collection.backgroundImageBitmap) : null);
	        }
			break;
		default:
			if (collection.defaultCoverImageBitmap == null) {
	            collection.setDefaultCoverImageUri(null);
	            activity.library.updateCollection(collection);
	        } else {
	            activity.updateCoverImage(true);
	        }
			break;
		}
	}
}
