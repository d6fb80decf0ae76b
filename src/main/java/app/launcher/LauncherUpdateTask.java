/*
 * Performs one piece of launcher work chosen by action code, using state that lives on the
 * activity. Action 0 fills the shared musicFiles queue from the music folder, creates the media
 * player when none exists, and starts looping playback. Action 1 rebuilds the recent and library
 * grids for the active collection and sizes them for the orientation. Action 2 scrolls to the top,
 * and any other code saves the active collection and refreshes the cover and info bars.
 */
package app.launcher;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ui.GlobalLayoutAction;

/**
 * Launcher work picked by action code: background music, the recent and library lists,
 * scrolling to the top, or saving the active collection.
 */
public final class LauncherUpdateTask implements Runnable {

	/** The action. */
	public final int action;

	/** The activity. */
	public final LauncherActivity activity;

	/**
	 * Instantiates a new launcher update task.
	 *
	 * @param activity the activity
	 * @param action the action
	 */
	public LauncherUpdateTask(LauncherActivity activity, int action) {
		this.action = action;
		this.activity = activity;
    }
    
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		switch (action) {
		case 0:
	        DocumentFile entry;
	        // The queue is the activity's musicFiles list, refilled only when no player exists;
	        // its size is saved to prefs when playback starts.
	        ArrayList<DocumentFile> queue = activity.musicFiles;
	        
			// Queue background music files
        	if (activity.musicPlayer == null) {
	    		// Cleared first, so files found by an earlier scan do not carry over.
	    		queue.clear();
	        	String fileUrl = activity.prefs.getString("music_folder", null);
	        	Uri fileUri = null;
	    		if (fileUrl != null) fileUri = Uri.parse(fileUrl);
		        if (fileUri != null) {
		    		DocumentFile backgroundMusicFolder = DocumentFile.fromTreeUri(activity, fileUri);
		    		// Only direct children are listed; folders are skipped by the isFile check
		    		// below.
		    		DocumentFile[] files = backgroundMusicFolder.listFiles();
		    		int count = files.length;
		            for (int i = 0; i < count; i++) {
		            	entry = files[i];
			            // The file name must contain a dot that is neither its first nor its
			            // last character. For example, "x.ogg" qualifies, while ".ogg" and "x." do
			            // not.
			            if (entry.isFile() && entry.getName() != null) {
		    	            String extension = null;
		    	            int index = entry.getName().lastIndexOf(".");
		    	            if (index > 0 && (index + 1) < entry.getName().length()) {
		    	            	extension = entry.getName().substring(index + 1);
		    	            }
		    		        if (!TextUtils.isEmpty(extension)) {
			    				queue.add(entry);
		    		        }
		            	}
		            }
		            if (!queue.isEmpty()) {
			            Log.i("LauncherActivity", "Starting playback of custom background music");
			    		// Math.random is in [0, 1), so the index is always 0 to size minus 1: with
			    		// 4 files, 0.8 gives index 3.
			    		int nextIndex = (int) (Math.random() * queue.size());
			    		entry = queue.get(nextIndex);
			    		try {
				            activity.musicPlayer = MediaPlayer.create(activity, entry.getUri());
			    		}
			    		catch (IllegalStateException e) {
				            Log.e("LauncherActivity", "Error creating media player for custom background music", e);
			    		}
			            // If creation fails, a toast names the file and music is stopped; the
			            // queue stays non-empty, so the default track below is not tried.
			            if (activity.musicPlayer == null) {
			            	Log.w("LauncherActivity", "Failed to create media player for file '" + entry.getName() + "'");
				            Toast toast = Toast.makeText(activity, activity.getString(R.string.background_music_error_toast, entry.getName()), Toast.LENGTH_LONG);
				            toast.show();
				            activity.stopMusic(true);
			            }
		            }
		        }
		    	// The bundled track is used when no folder is set or no file in it qualified.
		    	if (queue.isEmpty()) {
		            Log.i("LauncherActivity", "Starting playback of default background music");
		    		try {
		        		activity.musicPlayer = MediaPlayer.create(activity, R.raw.retrowave_20596);
		    		}
		    		catch (IllegalStateException e) {
		        		activity.musicPlayer = null;
			            Log.e("LauncherActivity", "Error creating media player for default background music", e);
		    		}
		    		if (activity.musicPlayer == null) {
		    			Log.w("LauncherActivity", "Failed to create media player for default background music");
		    		}
		    	}
        	}
        	// This also runs when a player already exists but is not playing, so a paused player
        	// is resumed with the current volume setting.
        	if (activity.musicPlayer != null && !activity.musicPlayer.isPlaying()) {
            	// Start playback
	        	activity.prefs.edit().putInt("background_music_files", queue.size()).apply();
            	int volume = activity.prefs.getInt("music_volume",
            			activity.getResources().getInteger(R.integer.background_music_default_volume));
            	// Squaring gives a gentler low end: 50 becomes 0.25, 100 stays 1.0 and 0 stays
            	// silent.
            	float v = (float) Math.pow((volume / 100.0f), 2.0); // Volume setting 0-100, squared
            	try {
				    activity.musicPlayer.setVolume(v, v);
				    activity.musicPlayer.setLooping(true);
				    activity.musicPlayer.start();
				    Log.i("LauncherActivity", "Started background music playback (volume set to " + v + ")");
            	}
            	catch (IllegalStateException | NullPointerException e) {
            		Log.e("LauncherActivity", "Error starting looping background music playback", e);
            	}
        	}
			break;
		case 1:
			// Recently played list
			if (activity.library == null) {
				Log.w("LauncherActivity", "Unable to update recently played with null app library");
			} else {
				// Candidates come from sorting code 9 and pass LauncherItemFilter mode 0 before
				// the count limit below applies.
				Stream recentStream = activity.library.getSortedGames(9).stream().filter(new LauncherItemFilter(activity, 0));
				long span;
				long lines;
				// Portrait shows columns times 2 lines and landscape rows times 3: 4 columns in
				// portrait give 8 items, or 9 with the cover slot.
				if (activity.isPortrait()) {
					span = activity.library.getActiveCollection().recentGridColumns;
					lines = 2L;
				} else {
					span = activity.library.getActiveCollection().recentGridRows;
					lines = 3L;
				}
				// One extra item is loaded when the first recent app is shown as cover
				List recentApps = (List) recentStream.limit(span * lines
						+ (activity.showRecentCover && activity.library.getActiveCollection().showCoverImage
						&& activity.library.getActiveCollection().showMostRecentCover ? 1 : 0))
						.collect(Collectors.toList());
				if (activity.library.getActiveCollection().showCoverImage && activity.library.getActiveCollection().showMostRecentCover
						&& activity.showRecentCover && !recentApps.isEmpty()) {
					// The first app is removed because it is shown as the cover, leaving exactly
					// the grid's slot count.
					recentApps.remove(0);
					activity.updateCoverImage(true);
				} else {
					activity.updateCoverImage(false);
				}
				activity.recentList = activity.findViewById(R.id.recent_apps);
				// The recycled pool for view type 0 is capped at the number of recent items.
				activity.recentList.getRecycledViewPool().setMaxRecycledViews(0, recentApps.size());
				if (activity.isPortrait()) {
					// The span count is the column count in vertical portrait grids and the row
					// count in horizontal landscape grids.
					activity.recentList.setLayoutManager(new GridLayoutManager(activity, activity.library.getActiveCollection().recentGridColumns, GridLayoutManager.VERTICAL, false));
				} else {
					activity.recentList.setLayoutManager(new GridLayoutManager(activity, activity.library.getActiveCollection().recentGridRows, GridLayoutManager.HORIZONTAL, false));
				}
				GameListAdapter recentAdapter = new GameListAdapter(recentApps, R.layout.recently_played_item,
						activity.library.getActiveCollection(), activity.launchListener, activity.launchListener);
				activity.recentList.setAdapter(recentAdapter);
				// The section shows only when the collection enables it, it has items, and the
				// player profile is hidden.
				if (activity.library.getActiveCollection().showRecentlyPlayed && recentAdapter.getItemCount() > 0 && !activity.playerProfileShown) {
					activity.showRecentSection(false);
				} else {
					activity.hideRecentSection(false);
				}
			}

			// Library list
			if (activity.library == null) {
				Log.w("LauncherActivity", "Unable to update null app library");
			} else {
				List libraryApps = activity.library.getSortedGames(activity.library.getActiveCollection().librarySorting);
				// A single non-game app switches the title from the games plural to the apps
				// plural; both use the full list size as count.
				boolean hasApps = libraryApps.stream().anyMatch(new LibraryFilter(10));
				((TextView) activity.findViewById(R.id.library_info))
						.setText(activity.getResources().getQuantityString(hasApps ? R.plurals.library_title_apps_info
								: R.plurals.library_title_games_info, libraryApps.size(), libraryApps.size()));
				// The library pool keeps up to 96 recycled views of type 0.
				activity.libraryList.getRecycledViewPool().setMaxRecycledViews(0, 96);
				if (activity.isPortrait()) {
					activity.libraryList.setLayoutManager(new GridLayoutManager(activity, activity.library.getActiveCollection().libraryGridColumns, GridLayoutManager.VERTICAL, false));
				} else {
					activity.libraryList.setLayoutManager(new GridLayoutManager(activity, activity.library.getActiveCollection().libraryGridRows, GridLayoutManager.HORIZONTAL, false));
				}
				GameListAdapter libraryAdapter = new GameListAdapter(libraryApps, R.layout.game_library_item,
						activity.library.getActiveCollection(), activity.launchListener, activity.launchListener);
				activity.libraryList.setAdapter(libraryAdapter);
				activity.showLibrarySection(false);
			}

			// Scroll view padding
			if (activity.recentList != null && activity.libraryList != null) {
				if (!activity.isPortrait()) {
					ViewGroup.LayoutParams recentParams = activity.recentList.getLayoutParams();
					recentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					activity.recentList.setLayoutParams(recentParams);
					ViewGroup.LayoutParams libraryParams = activity.libraryList.getLayoutParams();
					libraryParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					activity.libraryList.setLayoutParams(libraryParams);
					activity.recentList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutAction(4, activity.recentList));
					activity.libraryList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutAction(4, activity.libraryList));
				}
			} else {
				Log.w("LauncherActivity", "Ignoring attempt to adjust horizontal scroll view padding as both recycler views are needed");
			}
			break;
		case 2:
			activity.scrollToTop();
			break;
		default:
	        // Saves the current active collection's id; unlike CollectionRunnable action 0,
	        // nothing is activated here.
	        activity.prefs.edit().putString("active_collection", activity.library.getActiveCollection().id).apply();
	        activity.updateCoverImage(true);
	        activity.refreshInfoBars();
			break;
		}
	}
}
