package launcher;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import app.launcher.LaunchableApp;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Finds the launcher activity of a library entry among resolved activities: same package and
 * activity name. Callers pass mode 1.
 */
public final class ActivityMatchPredicate implements Predicate<ResolveInfo> {
    public final int mode;
    public final LaunchableApp app;

    public ActivityMatchPredicate(int mode, LaunchableApp app) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final boolean test(ResolveInfo info) {
        ActivityInfo activityInfo = info.activityInfo;
        return Objects.equals(activityInfo.packageName, app.packageName) && Objects.equals(activityInfo.name, app.activityName);
    }
}
