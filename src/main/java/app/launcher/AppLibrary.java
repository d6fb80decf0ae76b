/*
 * Holds the launcher's library of launchable apps and its named collections. It loads the
 * collections from the "profiles" JSON preference when constructed and writes apps and collections
 * back as JSON under "library" and "profiles". Two separate locks guard the two lists. Most
 * readers copy a list under its lock and then filter, sort or scan the copy outside it. Methods
 * that add, remove, relabel, update or move entries persist the result and, when a listener is
 * set, notify it. Activating a collection and rebuilding are posted to the handler rather than run
 * inline.
 */
package app.launcher;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.emulator.EmulatedApp;
import app.sorting.AppComparator;
import app.tasks.DispatchRunnable;
import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppLibrary {

	/**
	 * Guards collections. findCollectionById is called while this lock is already held, which
	 * works because Java monitors are reentrant.
	 */
	public final Object collectionsLock;
	public final ArrayList<AppCollection> collections;
	/**
	 * Guards games; readers copy the list under this lock and work on the copy.
	 */
	public final Object gamesLock;
	public final ArrayList<LaunchableApp> games;
	/**
	 * Receives the work posted by activateCollection and rebuild; setHandler never leaves it null.
	 */
	public Handler handler;
	public final SharedPreferences prefs;
	public List cachedCollections;
	/**
	 * Assigned last in the constructor, so any default-collection setup there runs with it still
	 * null and skips the setLoading call.
	 */
	public final LauncherCallbacks listener;
	public final PackageManager packageManager;
	public final Context context;
	/**
	 * Set at load to the collection with the stored active id or, failing that, the first parsed
	 * one; getActiveCollection throws while it is null.
	 */
	public AppCollection activeCollection;
	// The usage of every app, kept from the last library sync made with usage access.
	public List<UsageStats> usageStats;

	public AppLibrary(final Context context, final LauncherCallbacks callbacks) {

		if (context instanceof Activity)
			throw new IllegalArgumentException("AppLibrary must not be created with an Activity context. "
					+ "Use application context instead.");

		this.gamesLock = new Object();
		this.games = new ArrayList<>();

		this.collectionsLock = new Object();
		this.collections = new ArrayList<>();

		this.context = context.getApplicationContext();
		// A null argument makes setHandler create a Handler on the calling thread's Looper, so the
		// constructor must run on a thread that has one.
		setHandler(null);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.packageManager = context.getPackageManager();

		try {

			// A missing "profiles" key parses as an empty array. A malformed top-level value jumps
			// to the outer catch, which leaves collections empty so the default collection is
			// added below.
			final var array = new JSONArray(prefs.getString("profiles", "[]"));
			final var list  = new ArrayList<AppCollection>();
			AppCollection def = null;
			JSONObject object = null;
			// Each element is parsed on its own. An element that is not an object, lacks name or
			// id, or holds a wrongly typed property is skipped with a warning, and the rest still
			// load.
			for (var i = 0; i < array.length(); i++) {
				try {
					object = array.getJSONObject(i);
				} catch (JSONException ex) {
					Log.w("q", "Unable to parse persisted collection object: " + object, ex);
					continue;
				}
				try {
					final AppCollection collection;
					collection = new AppCollection(object.getString("name"), object.getString("id"));
					// Optional keys override the AppCollection's starting values only when
					// present. The key names match those written by saveCollections; for example,
					// headerImage holds the default cover URI and showDeviceStats holds showInfo.
					if (object.has("backgroundImage"))
						collection.setBackgroundImageUri(object.getString("backgroundImage"));
					if (object.has("headerImage"))
						collection.setDefaultCoverImageUri(object.getString("headerImage"));
					if (object.has("showCoverImage"))
						collection.showCoverImage = object.getBoolean("showCoverImage");
					if (object.has("mostRecentCover"))
						collection.showMostRecentCover = object.getBoolean("mostRecentCover");
					if (object.has("showDeviceStats"))
						collection.showInfo = object.getBoolean("showDeviceStats");
					if (object.has("showAppLabels"))
						collection.showLabels = object.getBoolean("showAppLabels");
					if (object.has("showRecentlyPlayed"))
						collection.showRecentlyPlayed = object.getBoolean("showRecentlyPlayed");
					if (object.has("itemPaddingMultiplier"))
						collection.itemPaddingMultiplier = (float) object.getDouble("itemPaddingMultiplier");
					if (object.has("recentGridColumns"))
						collection.recentGridColumns = object.getInt("recentGridColumns");
					if (object.has("recentGridRows"))
						collection.recentGridRows = object.getInt("recentGridRows");
					if (object.has("libraryGridColumns"))
						collection.libraryGridColumns = object.getInt("libraryGridColumns");
					if (object.has("libraryGridRows"))
						collection.libraryGridRows = object.getInt("libraryGridRows");
					if (object.has("librarySorting"))
						collection.librarySorting = object.getInt("librarySorting");
					list.add(collection);
					// The first collection that parses becomes the fallback active collection.
					if (list.size() == 1)
						def = collection;
					Log.i("q", "Created collection '" + collection.name + "' with id " + collection.id);
				} catch (JSONException ex) {
					Log.w("q", "Unable to parse persisted collection object properties", ex);
				}
			}
			synchronized (collectionsLock) {
				collections.clear();
				collections.addAll(list);
				final var id = prefs.getString("active_collection", "");
				final var collection = findCollectionById(id);
				// The stored id wins only if a parsed collection carries it. An empty or unknown
				// id falls back to the first parsed collection, which is null when none parsed.
				if (TextUtils.isEmpty(id) || collection == null)
					activeCollection = def;
				else
					activeCollection = collection;
			}
		} catch (JSONException ex) {
			Log.e("q", "Unable to parse persisted collections, aborting sync", ex);
		}

		// With nothing loaded, a default collection built from string resources is added. Because
		// activeCollection is still null, addCollection activates it, which posts to the handler,
		// and persists both lists, overwriting any unparseable "profiles" value.
		if (getCollectionCount() == 0) {
			final var collection = new AppCollection(this.context.getString(R.string.collection_default_name),
					this.context.getString(R.string.collection_default_id));
			Log.d("q", "Adding the default collection '" + collection.name + "' with id " + collection.id + " as no existing collections could be found");
			addCollection(collection);
		}

		this.listener = callbacks;
	}

	/**
	 * Only a collection already in the list becomes active. The lock is released before logging
	 * and posting, so the posted runnable runs later on the handler's thread.
	 */
	public final void activateCollection(final AppCollection collection) {
		var success = false;
		synchronized (collectionsLock) {
			if (collections.contains(collection)) {
				activeCollection = collection;
				success = true;
			}
		}
		if (success) {
			Log.i("q", "Activated collection '" + collection.name + "'");
			this.handler.post(new DispatchRunnable(this, 11, collection));
		} else
			Log.w("q", "Unable to activate unknown collection '" + collection.name + "'");
	}

	/**
	 * Adds the app to the library when it is absent and adds the collection to the app. Adding a
	 * game back to the default collection clears defaultCollectionRemoved. Saving and the grid
	 * refresh run even when nothing changed.
	 */
	public final void addGameToCollection(final LaunchableApp launchableApp, final AppCollection collection) {
		synchronized (gamesLock) {
			if (!games.contains(launchableApp)) {
				games.add(launchableApp);
				Log.i("q", "Added new " + (launchableApp instanceof EmulatedApp ? "emulated game" : "app") + " '" + launchableApp.label + "' to library");
			}
		}
		if (!launchableApp.collections.contains(collection)) {
			if (launchableApp.isGame)
				if (collection.equals(getDefaultCollection()))
					launchableApp.defaultCollectionRemoved = false;
			launchableApp.collections.add(collection);
			Log.i("q", "Added '" + launchableApp.label + "' to collection '" + collection.name + "'");
		}
		saveGames();
		if (listener != null) {
			final LauncherActivity activity = listener.activity;
			if (!activity.isFinishing())
				activity.refreshGrids();
		}
	}

	/**
	 * Duplicates are detected with contains, so by the collection's equals. The first collection
	 * added while none is active becomes active. Both lists are saved, and the listener is told
	 * whether the new collection is the active one.
	 */
	public final void addCollection(final AppCollection collection) {
		var added = false;
		synchronized (collectionsLock) {
			if (!collections.contains(collection)) {
				collections.add(collection);
				added = true;
			}
		}
		if (added) {
			Log.i("q", "Added collection '" + collection.name + "'");
			if (activeCollection == null)
				activateCollection(collection);
			saveCollections();
			saveGames();
			if (listener != null)
				listener.setLoading(collection.equals(activeCollection));
		} else
			Log.w("q", "Not adding another collection with already existing name '" + collection.name + "'");
	}

	/**
	 * A handler on the main Looper only triggers a warning; the task is still posted to it.
	 */
	public final void rebuild() {
		if (handler == null || handler.getLooper().equals(Looper.getMainLooper()))
			Log.w("q", "Building app library on main thread, should probably be on a background thread");
		handler.post(new androidx.activity.TaskRunnable(11, this));
	}

	/**
	 * Throws rather than returning null.
	 */
	public final AppCollection getActiveCollection() {
		if (activeCollection == null)
			throw new IllegalStateException("Active collection is missing, probably after failing to read collections from storage");
		return activeCollection;
	}

	/**
	 * Scans a snapshot for the first app whose packageName equals the argument and returns null
	 * when none does. The argument must be non-null because equals is called on it.
	 */
	public final LaunchableApp findGameByPackage(final String packageName) {
		final ArrayList<LaunchableApp> anotherList;
		synchronized (gamesLock) {
			anotherList = new ArrayList<LaunchableApp>(games);
		}
		for (var app : anotherList)
			if (packageName.equals(app.packageName))
				return app;
		return null;
	}

	/**
	 * Returns a new list built from a snapshot and filtered by LibraryFilter(8); changing it does
	 * not touch the library.
	 */
	public final List getFilteredGames() {
		final ArrayList<LaunchableApp> anotherList;
		synchronized (gamesLock) {
			anotherList = new ArrayList<LaunchableApp>(games);
		}
		return anotherList.stream().filter(new LibraryFilter(8)).collect(Collectors.toList());
	}

	/**
	 * Iterates under the lock and returns the first match or null; id must be non-null.
	 */
	public final AppCollection findCollectionById(final String id) {
		synchronized (collectionsLock) {
			for (var collection : collections)
				if (id.equals(collection.id))
					return collection;
		}
		return null;
	}

	public final int getCollectionCount() {
		synchronized (collectionsLock) {
			return collections.size();
		}
	}

	/**
	 * Returns a copy, so callers may iterate or change it without holding the lock.
	 */
	public final ArrayList getCollections() {
		synchronized (collectionsLock) {
            return new ArrayList<AppCollection>(collections);
		}
	}

	/**
	 * Resolves the default id from resources on each call; the result is null once no collection
	 * carries that id.
	 */
	public final AppCollection getDefaultCollection() {
		return findCollectionById(context.getString(R.string.collection_default_id));
	}

	public final int countGames() {
        final var anotherList = new ArrayList<LaunchableApp>();
		synchronized (gamesLock) {
			anotherList.addAll(games);
		}
		// The stream's long count is narrowed to int.
		return (int) anotherList.stream().filter(new LibraryFilter(1)).count();
	}

	public final ArrayList getGames() {
		final ArrayList<LaunchableApp> anotherList;
		synchronized (gamesLock) {
			anotherList = new ArrayList<LaunchableApp>(games);
		}
		return anotherList;
	}

	public final int countInstalledGames() {
        final var anotherList = new ArrayList<LaunchableApp>();
		synchronized (gamesLock) {
			anotherList.addAll(games);
		}
		return (int) anotherList.stream().filter(new LibraryFilter(7)).count();
	}

	public final int getGameCount() {
		synchronized (gamesLock) {
			return games.size();
		}
	}

	/**
	 * Keeps the apps that DefaultOrActiveCollectionFilter(this, 1) accepts, orders them with
	 * CollatorNameComparator, then re-sorts them with the comparator chosen by usage. Sorting an
	 * ordered stream is stable, so apps the chosen comparator ranks equal keep the collator order.
	 * Usage 1 to 8 maps to AppComparator 10 to 17, and usage 9 and 10 map to 5 and 6. Any other
	 * value returns the collator-sorted list.
	 */
	public final List getSortedGames(int usage) {

		final var collator = Collator.getInstance();
		// Canonical decomposition makes precomposed and decomposed accented characters compare as
		// equal.
		collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

		final ArrayList<LaunchableApp> unsortedList;
		synchronized (gamesLock) {
			unsortedList = new ArrayList<LaunchableApp>(games);
		}
		final var sortedList = unsortedList.stream().filter(new DefaultOrActiveCollectionFilter(this, 1))
				.sorted(new CollatorNameComparator(collator)).collect(Collectors.toList());
		switch (usage) {
		case 1:
			return sortedList.stream()
					.sorted(new AppComparator(10)).collect(Collectors.toList());
		case 2:
			return sortedList.stream()
					.sorted(new AppComparator(11)).collect(Collectors.toList());
		case 3:
			return sortedList.stream()
					.sorted(new AppComparator(12)).collect(Collectors.toList());
		case 4:
			return sortedList.stream()
					.sorted(new AppComparator(13)).collect(Collectors.toList());
		case 5:
			return sortedList.stream()
					.sorted(new AppComparator(14)).collect(Collectors.toList());
		case 6:
			return sortedList.stream()
					.sorted(new AppComparator(15)).collect(Collectors.toList());
		case 7:
			return sortedList.stream()
					.sorted(new AppComparator(16)).collect(Collectors.toList());
		case 8:
			return sortedList.stream()
					.sorted(new AppComparator(17)).collect(Collectors.toList());
		case 9:
			return sortedList.stream()
					.sorted(new AppComparator(5)).collect(Collectors.toList());
		case 10:
			return sortedList.stream()
					.sorted(new AppComparator(6)).collect(Collectors.toList());
		case 11:
			// These are three stable sorts in a row. AppComparator(9) decides the final order, 8
			// breaks its ties, then 7, then the collator order.
			return sortedList.stream()
					.sorted(new AppComparator(7))
					.sorted(new AppComparator(8))
					.sorted(new AppComparator(9)).collect(Collectors.toList());
		default:
			return sortedList;
		}
	}

	/**
	 * Compares names exactly and case-sensitively; name must be non-null.
	 */
	public final boolean hasCollectionNamed(final String name) {
		synchronized (collectionsLock) {
			for (var collection : collections) {
				if (name.equals(collection.name))
					return true;
			}
		}
		return false;
	}

	public final boolean isDefaultCollectionActive() {
		final var collection = getDefaultCollection();
		// Returns false when no default collection exists.
		return collection != null && collection.equals(activeCollection);
	}

	/**
	 * Replaces the stored element that equals the argument with the argument itself, so later
	 * reads return this instance. An unknown collection changes nothing and is not saved.
	 */
	public final void updateCollection(final AppCollection collection) {
		var updated = false;
		synchronized (collectionsLock) {

			if (collections.contains(collection)) {
				collections.set(collections.indexOf(collection), collection);
				updated = true;
			}
		}
		if (updated) {
			Log.i("q", "Modified collection '" + collection.name + "'");
			saveCollections();
			if (listener != null)
				listener.setLoading(collection.equals(activeCollection));
		} else
			Log.w("q", "Not modifying collection '" + collection.name + "' that has not yet been added");
	}

	public final void moveCollection(final AppCollection collection, int index) {
		var moved = false;
		synchronized (collectionsLock) {

			// The index is checked against the current size first, so an out-of-range index throws
			// even for an unknown collection.
			if (index < 0 || index >= collections.size())
				throw new IllegalArgumentException("Invalid index " + index + " for move collection");
			else if (collections.contains(collection)) {
				var sourceIndex = collections.indexOf(collection);
				// Moving down shifts the entries between target and source one place up. Example:
				// in [A, B, C, D], moving D from 3 to 1 copies C to 3 and B to 2, then writes D at
				// 1, giving [A, D, B, C].
				if (index < sourceIndex) {
					for (var i = sourceIndex; i > index; --i) {
						collections.set(i, collections.get(i - 1));
					}
					collections.set(index, collection);
					Log.i("q", "Moved collection '" + collection.name + "' to lower index");
					moved = true;
				} else if (index > sourceIndex) {
					for (var i = sourceIndex; i < index; ++i) {
						collections.set(i, collections.get(i + 1));
					}
					collections.set(index, collection);
					Log.i("q", "Moved collection '" + collection.name + "' to higher index");
					moved = true;
				} else
					Log.d("q", "Not moving collection '" + collection.name + "' as requested index " + index + " was same as before");
			} else
				Log.w("q", "Unable to move unknown collection '" + collection.name + "' to index " + index);
		}
		// Only an actual move is saved and reported, and setLoading always receives false here.
		if (moved) {
			saveCollections();
			if (listener != null)
				listener.setLoading(false);
		}
	}

	/**
	 * Serializes the apps that LibraryFilter(6) accepts into a JSON array under "library". Each
	 * optional field is written only when it holds a non-default value: times and counts above
	 * zero, non-empty strings, or a non-empty collection list.
	 */
	public final void saveGames() {

		SystemClock.elapsedRealtime();

		final ArrayList<LaunchableApp> anotherList;
		synchronized (gamesLock) {
			anotherList = new ArrayList<LaunchableApp>(games);
		}
		final var list = anotherList.stream().filter(new LibraryFilter(6)).collect(Collectors.toList());

		final var array = new JSONArray();

		for (final var app : list) {

			final var object = new JSONObject();
			try {

				object.put("packageName", app.packageName);
				if (app.firstLaunchTime > 0L)
					object.put("firstLaunchTime", app.firstLaunchTime);
				if (app.lastLaunchTime > 0L)
					object.put("lastLaunchTime", app.lastLaunchTime);
				if (app.launchCount > 0)
					object.put("launchCount", app.launchCount);
				if (!TextUtils.isEmpty(app.customIconUri))
					object.put("customIcon", app.customIconUri);
				if (!TextUtils.isEmpty(app.customImageUri))
					object.put("customImage", app.customImageUri);
				if (!TextUtils.isEmpty(app.customLabel))
					object.put("customLabel", app.customLabel);
				if (!app.collections.isEmpty())
					object.put("profiles", app.collections.stream().map(new PropertyExtractor(2)).collect(Collectors.toList()));
				if (app.defaultCollectionRemoved)
					object.put("defaultProfileRemoved", true);
				// Emulated entries also record the ROM URI, the emulator package, and the install
				// and update times.
				if (app instanceof EmulatedApp) {
					final EmulatedApp emulatedApp = (EmulatedApp) app;
					if (emulatedApp.romUri != null)
						object.put("gameRomUri", emulatedApp.romUri);
					if (emulatedApp.emulator != null && !TextUtils.isEmpty(emulatedApp.emulator.getPackageName()))
						object.put("emulatorPackageName", emulatedApp.emulator.getPackageName());
					if (emulatedApp.firstInstallTime > 0L)
						object.put("firstInstallTime", emulatedApp.firstInstallTime);
					if (emulatedApp.lastUpdateTime > 0L)
						object.put("lastUpdateTime", emulatedApp.lastUpdateTime);
				}
			} catch (JSONException ex) {
				// An entry that fails to serialize is dropped from this save without aborting the
				// rest.
				Log.w("q", "Unable to create json object for activity: " + app, ex);
				continue;
			}
			array.put(object);
		}
		// apply() updates the in-memory preferences at once and writes to disk asynchronously.
		prefs.edit().putString("library", array.toString()).apply();
	}

	/**
	 * Writes every collection under "profiles" with the same keys the constructor reads, so saving
	 * and reloading round-trips the settings. Unlike app entries, booleans and grid values are
	 * always written.
	 */
	public final void saveCollections() {

		SystemClock.elapsedRealtime();

		final ArrayList<AppCollection> anotherList;
		synchronized (collectionsLock) {
			anotherList = new ArrayList<AppCollection>(collections);
		}
		final var array = new JSONArray();
		for (var collection : anotherList) {
			final var object = new JSONObject();
			try {
				object.put("id", collection.id);
				object.put("name", collection.name);
				if (!TextUtils.isEmpty(collection.backgroundImageUri))
					object.put("backgroundImage", collection.backgroundImageUri);
				if (!TextUtils.isEmpty(collection.defaultCoverImageUri))
					object.put("headerImage", collection.defaultCoverImageUri);
				object.put("showCoverImage", collection.showCoverImage);
				object.put("mostRecentCover", collection.showMostRecentCover);
				object.put("showDeviceStats", collection.showInfo);
				object.put("showAppLabels", collection.showLabels);
				object.put("showRecentlyPlayed", collection.showRecentlyPlayed);
				// The float is stored as a JSON number and read back with getDouble and a cast.
				object.put("itemPaddingMultiplier", collection.itemPaddingMultiplier);
				object.put("recentGridColumns", collection.recentGridColumns);
				object.put("recentGridRows", collection.recentGridRows);
				object.put("libraryGridColumns", collection.libraryGridColumns);
				object.put("libraryGridRows", collection.libraryGridRows);
				object.put("librarySorting", collection.librarySorting);
			} catch (JSONException ex) {
				Log.w("q", "Unable to create json object for collection: " + collection, ex);
				continue;
			}
			array.put(object);
		}
		this.prefs.edit().putString("profiles", array.toString()).apply();
	}

	/**
	 * Removing a game from the default collection sets defaultCollectionRemoved, mirroring
	 * addGameToCollection. An emulated app left in no collection is dropped from the library
	 * entirely, while other apps stay listed. The library is saved and the grids refreshed even
	 * when nothing changed.
	 */
	public final void removeGameFromCollection(final LaunchableApp launchableApp, final AppCollection collection) {
		if (launchableApp.collections.contains(collection)) {

			if (launchableApp.isGame)
				if (collection.equals(getDefaultCollection()))
					launchableApp.defaultCollectionRemoved = true;
			launchableApp.collections.remove(collection);

			Log.i("q", "Removed '" + launchableApp.label + "' from collection '" + collection.name + "'");
		}
		if (launchableApp instanceof EmulatedApp && launchableApp.collections.isEmpty()) {
			synchronized (gamesLock) {

				if (games.contains(launchableApp)) {
					games.remove(launchableApp);
					Log.i("q", "Removed emulated game not in any collection '" + launchableApp.label + "' from library");
				}
			}
		}
		saveGames();
		if (listener != null) {
			final LauncherActivity activity = listener.activity;
			if (!activity.isFinishing())
				activity.refreshGrids();
		}
	}

	/**
	 * An empty or null label clears the custom label. Emulated apps then reload their label
	 * through loadLabel, so the logged label reflects the result.
	 */
	public final void setCustomLabel(final LaunchableApp launchableApp, final String label) {
		if (TextUtils.isEmpty(label)) {
			launchableApp.customLabel = null;
			if (launchableApp instanceof EmulatedApp)
				((EmulatedApp) launchableApp).loadLabel(context);
			Log.i("q", "Reset to original label for app '" + launchableApp.label + "'");
		} else {
			launchableApp.customLabel = label;
			if (launchableApp instanceof EmulatedApp)
				((EmulatedApp) launchableApp).loadLabel(context);
			Log.i("q", "Custom label '" + launchableApp.customLabel + "' set for app '" + launchableApp.label + "'");
		}
		saveGames();
		if (listener != null) {
			final LauncherActivity activity = listener.activity;
			if (!activity.isFinishing())
				activity.refreshGrids();
		}
	}

	/**
	 * A null argument creates a Handler bound to the calling thread's Looper, so passing null from
	 * a thread without one throws.
	 */
	public final void setHandler(final Handler newHandler) {
		if (newHandler != null)
			handler = newHandler;
		else
			handler = new Handler();
	}
}
