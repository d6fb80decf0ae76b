/*
 * A predicate with three matching modes fixed at construction, used to filter apps by package
 * name, resolved activities by package, or apps by label.
 */
package app.launcher;

import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.function.Predicate;

public final class ItemMatchPredicate implements Predicate {
    public final int matchMode;
    public final String query;
    public ItemMatchPredicate(int matchMode, String query) {
        this.matchMode = matchMode;
        this.query = query;
    }

    // Mode 0 matches an app's package name, mode 1 a resolved activity's package,
    // any other mode a case-insensitive label search.
    @Override
    public final boolean test(Object object) {
        switch (matchMode) {
            case 0:
                // A null query throws here because equals is called on it; a null packageName
                // simply fails to match.
                return query.equals(((LaunchableApp) object).packageName);
            case 1:
                return ((ResolveInfo) object).activityInfo.packageName.equals(query);
            default:
                LaunchableApp app = (LaunchableApp) object;
                // An empty or null query matches every app. An app with a null or empty label
                // fails any non-empty query. For example, "ace" matches "Space Race" because both
                // sides are lowercased in the default locale.
                return TextUtils.isEmpty(query)
                       || !TextUtils.isEmpty((app.label))
                          && app.label.toLowerCase().contains(query.toLowerCase());
        }
    }
}
