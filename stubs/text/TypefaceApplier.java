// Stands in for the callback that applies a loaded Typeface (AndroidX core's font callback).
package text;

import android.graphics.Typeface;

public interface TypefaceApplier {
    void apply(Typeface typeface);
}
