// Stands in for emoji2's font-request metadata loader (minified): a is the context, d the lock,
// h the load callback; c() fetches the font and b() cleans up. The font fetch and the clean-up
// are supplied by a subclass.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat.FontInfo;
import loading.LoadCallback;

public abstract class v_2 {
    public Context a;
    public final Object d = new Object();
    public LoadCallback h;

    public abstract FontInfo c() throws Exception;

    public abstract void b();
}
