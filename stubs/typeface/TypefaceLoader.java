// Stands in for AndroidX core's TypefaceCompat: impl is the platform helper that builds a
// Typeface from fetched fonts; it is supplied by whoever sets it.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontInfo;

public final class TypefaceLoader {
    public static Impl impl;

    public interface Impl {
        Typeface createFromFonts(Context context, FontInfo[] fonts, int style);
    }
}
