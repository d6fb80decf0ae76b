/*
 * Orders launchable apps by display name with a locale-aware Collator, using the custom label when
 * it is non-empty and the plain label otherwise.
 */
package app.launcher;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorNameComparator implements Comparator<LaunchableApp> {
    /**
     * Supplied by the caller; its locale and strength decide the order, such as whether case
     * differences count.
     */
    public final Collator collator;

    public CollatorNameComparator(final Collator collator) {
        this.collator = collator;
    }

    // Compares by custom label, falling back to the app label; missing names sort last.
    @Override
    public final int compare(final LaunchableApp appData1, final LaunchableApp appData2) {
        // An empty string is not treated as missing: an empty custom label plus a label of ""
        // gives the name "", which goes through the collator rather than the null branch.
        final String name1 = TextUtils.isEmpty(appData1.customLabel) ? appData1.label
                                                                     : appData1.customLabel;
        final String name2 = TextUtils.isEmpty(appData2.customLabel) ? appData2.label
                                                                     : appData2.customLabel;
        if (name1 != null && name2 != null) {
            return collator.compare(name1, name2);
        } else {
            // For example, null against "Chess" returns 1, and two nulls return 0.
            return (name1 == null && name2 == null) ? 0 : (name1 == null ? 1 : -1);
        }
    }
}
