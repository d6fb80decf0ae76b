/*
 * Wraps two platform calls: creating a RenderNode named for a blurred background, and checking the
 * usage-stats app op for a uid and a fixed package name without throwing.
 */
package app.launcher;

import android.app.AppOpsManager;
import android.graphics.RenderNode;

public abstract class LauncherCompat {
    public static RenderNode createBlurredBackgroundNode() {
        return new RenderNode("BlurredBackground");
    }

    public static int checkUsageStatsOp(AppOpsManager appOpsManager, int uid) {
        return appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, "com.dranevo.games");
    }
}
