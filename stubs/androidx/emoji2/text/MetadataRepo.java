// Stands in for emoji2's MetadataRepo: the typeface and its metadata; taskQueue is the task queue
// it hands work to. It stores what it is given.
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class MetadataRepo {
    public Typeface typeface;
    public Object metadata;
    public Object taskQueue;

    public MetadataRepo(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
