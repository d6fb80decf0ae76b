// Stands in for a font-provider result entry (AndroidX core's FontInfo): the font's uri and the
// fetch result code.
package fonts;

import android.net.Uri;

public final class FontEntry {
    public final Uri uri;
    public final int resultCode;

    public FontEntry(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
