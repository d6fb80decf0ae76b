// Stands in for emoji2's font-request metadata loader (FontRequestEmojiCompatConfig's
// FontRequestMetadataLoader): context, the lock and the load callback; retrieveFontInfo() fetches
// the font and cleanUp() cleans up. The font fetch and the clean-up are supplied by a subclass.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat.FontInfo;
import loading.LoadCallback;

public abstract class FontRequestMetadataLoader {
    public Context context;
    public final Object lock = new Object();
    public LoadCallback callback;

    public abstract FontInfo retrieveFontInfo() throws Exception;

    public abstract void cleanUp();
}
