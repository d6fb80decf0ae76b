package installer;

import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;

public final class InstallerUtils {
    /**
     * How this launcher was installed (API 30 and up).
     */
    public static InstallSourceInfo getInstallSourceInfo(PackageManager packageManager) throws PackageManager.NameNotFoundException {
        return packageManager.getInstallSourceInfo("com.dranevo.games");
    }
}
