/*
 * Holds one collection's display settings: image URIs with their decoded bitmaps, visibility
 * flags, recent and library grid sizes, a padding multiplier and a sorting code. A collection is
 * either built fresh with fixed defaults and a caller-supplied id, or copied from another
 * collection under a new random id. Bitmaps are set only by the two load methods, which clear a
 * URI that yields no bitmap. The two URI setters drop the matching bitmap, so a load call must
 * follow before the new image can show.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;
import java.util.UUID;

/**
 * A named collection of app entries, with an optional background image
 */
public final class AppCollection {

    /**
     * Log tag taken from the class's simple name and used by the load methods' warnings.
     */
    public final String tag = AppCollection.class.getSimpleName();
    /**
     * equals and hashCode compare both id and name, so renaming a collection changes its identity
     * and hash; it must not be renamed while stored in a hash-based set or map.
     */
    public String id;
    public String name;
    /**
     * Image locations as URI strings, where null or empty means no custom image; the load methods
     * set them to null when no bitmap comes back.
     */
    public String backgroundImageUri;
    public String defaultCoverImageUri;
    /**
     * Decoded images stay null until a load method succeeds and are reset to null whenever the
     * matching URI setter runs.
     */
    public Bitmap backgroundImageBitmap;
    public Bitmap defaultCoverImageBitmap;
    public boolean showCoverImage;
    public boolean showMostRecentCover;
    public boolean showInfo;
    public boolean showLabels;
    public boolean showRecentlyPlayed;
    public float itemPaddingMultiplier;
    public int libraryGridColumns;
    public int libraryGridRows;
    public int recentGridColumns;
    public int recentGridRows;
    /**
     * Sorting code as stored by the sort dialog, for example 0, 3, 5, 9 or 11; a new collection
     * starts at 0.
     */
    public int librarySorting;

    /**
     * Creates a new app collection
     */
    public AppCollection(String name, String id) {
        // TextUtils.isEmpty treats both null and the empty string as empty, so a null argument is
        // rejected here before any field is set.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Collection name must not be empty");
        }
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("Collection id must not be empty");
        }
        this.id = id;
        this.name = name;
        // Initialize default values
        this.backgroundImageUri = null;
        this.backgroundImageBitmap = null;
        this.defaultCoverImageUri = null;
        this.defaultCoverImageBitmap = null;
        this.showCoverImage = true;
        this.showMostRecentCover = true;
        this.showInfo = true;
        this.showLabels = true;
        this.showRecentlyPlayed = true;
        this.itemPaddingMultiplier = 1f;
        // A new collection shows a 3 by 2 recent grid and a 4 by 2 library grid.
        this.recentGridColumns = 3;
        this.recentGridRows = 2;
        this.libraryGridColumns = 4;
        this.libraryGridRows = 2;
        this.librarySorting = 0;
    }

    /**
     * Creates a new app collection with a new id and name by copying properties from an existing
     * collection
     */
    public AppCollection(String name, AppCollection collection) {

        // Only the name is checked here; a null source collection throws NullPointerException when
        // its fields are read below.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Collection name must not be empty");
        }

        // The copy always gets a fresh random UUID string, so it does not equal its source even
        // when given the same name.
        this.id = UUID.randomUUID().toString();
        this.name = name;

        // Copy well-defined properties
        this.backgroundImageUri = collection.backgroundImageUri;
        // Bitmap references are shared, not duplicated, so both collections point at the same
        // Bitmap objects until one of them reloads or resets its image.
        this.backgroundImageBitmap = collection.backgroundImageBitmap;
        this.defaultCoverImageUri = collection.defaultCoverImageUri;
        this.defaultCoverImageBitmap = collection.defaultCoverImageBitmap;
        this.showCoverImage = collection.showCoverImage;
        this.showMostRecentCover = collection.showMostRecentCover;
        this.showInfo = collection.showInfo;
        this.showLabels = collection.showLabels;
        this.showRecentlyPlayed = collection.showRecentlyPlayed;
        this.itemPaddingMultiplier = collection.itemPaddingMultiplier;
        this.recentGridColumns = collection.recentGridColumns;
        this.recentGridRows = collection.recentGridRows;
        this.libraryGridColumns = collection.libraryGridColumns;
        this.libraryGridRows = collection.libraryGridRows;
        this.librarySorting = collection.librarySorting;
    }

    /**
     * Loads the background image for the collection, assuming the background image URI of the
     * collection is not empty; the URI is cleared if no bitmap could be loaded
     */
    public final void loadBackgroundImage(Context context) {
        SystemClock.elapsedRealtime();
        context = context.getApplicationContext();
        if (!TextUtils.isEmpty(backgroundImageUri)) {
            // The display width in pixels is passed together with the content resolver and the
            // parsed URI. The result replaces any earlier bitmap, even when it is null.
            final int outWidth = context.getResources().getDisplayMetrics().widthPixels;
            backgroundImageBitmap = AnalyticsHelper.loadSampledBitmap(context.getContentResolver(), Uri.parse(backgroundImageUri), outWidth);
            // A URI that yields no bitmap is cleared, so a later load logs the warning below
            // instead of trying it again.
            if (backgroundImageBitmap == null) {
                backgroundImageUri = null;
            }
        } else {
            Log.w(tag, "No custom background image to load for collection '" + name + "'");
        }
    }

    /**
     * Loads the default cover image for the collection, assuming the default cover image URI of the
     * collection is not empty; the URI is cleared if no bitmap could be loaded
     */
    public final void loadDefaultCoverImage(Context context) {
        SystemClock.elapsedRealtime();
        context = context.getApplicationContext();
        if (!TextUtils.isEmpty(defaultCoverImageUri)) {
            final int outWidth = context.getResources().getDisplayMetrics().widthPixels;
            defaultCoverImageBitmap = AnalyticsHelper.loadSampledBitmap(context.getContentResolver(), Uri.parse(defaultCoverImageUri), outWidth);
            // This uses the same fallback as the background: a failed load leaves both the cover
            // bitmap and its URI null.
            if (defaultCoverImageBitmap == null) {
                defaultCoverImageUri = null;
            }
        } else {
            Log.w(tag, "No custom default cover image to load for collection '" + name + "'");
        }
    }

    /**
     * Stores the new background URI and drops the old bitmap, so no image is shown until
     * loadBackgroundImage runs again; passing null removes the custom background.
     */
    public final void setBackgroundImageUri(String backgroundImageUri) {
        this.backgroundImageUri = backgroundImageUri;
        this.backgroundImageBitmap = null;
    }

    /**
     * Works like setBackgroundImageUri but for the cover: the old cover bitmap is dropped and must
     * be reloaded with loadDefaultCoverImage.
     */
    public final void setDefaultCoverImageUri(String defaultCoverImageUri) {
        this.defaultCoverImageUri = defaultCoverImageUri;
        this.defaultCoverImageBitmap = null;
    }

    /**
     * Collections are equal if their ids and names are equal
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || AppCollection.class != obj.getClass()) return false;
        AppCollection that = (AppCollection) obj;
        return this.id.equals(that.id) && name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal collections always produce
        // equal hashes.
        return Objects.hash(id, name);
    }

    @Override
    public final String toString() {
        return "AppCollection{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mBackgroundImageUri=" + backgroundImageUri +
                ", mBackgroundImageBitmap=" + backgroundImageBitmap +
                ", mDefaultCoverImageUri=" + defaultCoverImageUri +
                ", mDefaultCoverImageBitmap=" + defaultCoverImageBitmap +
                ", mmShowCoverImage=" + showCoverImage +
                ", mmShowMostRecentCover=" + showMostRecentCover +
                ", mShowInfo=" + showInfo +
                ", mShowLabels=" + showLabels +
                ", mShowRecentlyPlayed=" + showRecentlyPlayed +
                ", mItemPaddingMultiplier=" + itemPaddingMultiplier +
                ", mRecentGridColumns=" + recentGridColumns +
                ", mRecentGridRows=" + recentGridRows +
                ", mLibraryGridColumns=" + libraryGridColumns +
                ", mLibraryGridRows=" + libraryGridRows +
                ", mLibrarySorting=" + librarySorting +
                '}';
    }
}
