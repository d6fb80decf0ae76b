/*
 * Models one launchable activity, identified by its package and activity names. It carries install
 * data, launch and usage counts, the user's custom label, icon and image, and the collections it
 * belongs to. loadPackageInfo fills the slow fields from the PackageManager and then calls
 * loadCustomIcon, which turns a stored icon URI into a bitmap. equals and hashCode use only the
 * two names, so objects for the same activity match in sets and maps whatever their other fields
 * hold.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Collectors;

public class LaunchableApp {
    public String packageName;
    public String activityName;
    public String version;
    public String label;
    public CompositeIcon icon;
    public long firstInstallTime;
    public long lastUpdateTime;

    public boolean isGame;

    public boolean animateIcon;

    public long firstLaunchTime;
    public long lastLaunchTime;
    public int launchCount;
    public long usageTime;

    public String customIconUri;
    public Bitmap customIconBitmap;
    public String customImageUri;
    public Bitmap customImageBitmap;
    public String customLabel;

    /**
     * Holds AppCollection objects, since toString casts each element to that type. It stays null
     * after the int constructor, so code using that constructor must set it before toString runs.
     */
    public ArrayList collections;

    public boolean defaultCollectionRemoved;

    /**
     * Starts with an empty collection list, isGame true and the other two flags false. The int
     * constructor skips all of this.
     */
    public LaunchableApp() {
        collections = new ArrayList();
        isGame = true;
        animateIcon = false;
        defaultCollectionRemoved = false;
    }

    // Leaves every field at its default value.
    public LaunchableApp(int unused) {
    }

    public final void loadCustomIcon(Context context) {
        // Nothing is loaded when no icon URI is stored.
        if (!TextUtils.isEmpty(customIconUri)) {
            // The display width in pixels becomes the size limit for decoding; for example, a
            // 1080-pixel-wide display passes 1080.
            int maxSize = context.getResources().getDisplayMetrics().widthPixels;
            customIconBitmap = AnalyticsHelper.loadSampledBitmap(context.getContentResolver(), Uri.parse(customIconUri), maxSize);
            // A URI that no longer yields a bitmap is cleared, so later calls skip it.
            if (customIconBitmap == null) {
                customIconUri = null;
            }
        }
    }

    /**
     * Loads details on this app which take time, such as the package information, the icon and
     * the custom icon. The results are stored in the same object.
     *
     * @param context PackageManager context
     * @param app     ResolveInfo which represents this launchable app
     */
    public void loadPackageInfo(Context context, ResolveInfo app) {
        // Any failure stops the steps part way. Fields assigned before it keep their new values,
        // later fields keep their old ones, and the exception is only logged, never rethrown.
        try {
            // This priority change is not undone here, so the calling thread keeps the lowest
            // priority after the method returns.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            PackageManager packageManager = context.getPackageManager();
            // GET_ACTIVITIES asks for the activity list too, though only versionName and the two
            // install times are read from the result.
            PackageInfo packageInfo = packageManager.getPackageInfo(app.activityInfo.packageName, PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;
            label = app.loadLabel(packageManager).toString();

            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;

            icon = new CompositeIcon(context, app.activityInfo);
            icon.loadIcon();

            loadCustomIcon(context);

        } catch (PackageManager.NameNotFoundException e) {
            Log.w("v0", "Unable to get package info on '" + app.activityInfo.packageName + "'", e);
        } catch (Exception ex) {
            Log.e("v0", "Error getting detailed information on app: " + app.activityInfo.applicationInfo);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass object never equals a plain LaunchableApp, even when
        // both names match.
        if (o == null || getClass() != o.getClass()) return false;

        LaunchableApp that = (LaunchableApp) o;

        return Objects.equals(packageName, that.packageName) && Objects.equals(activityName, that.activityName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, activityName);
    }

    @Override
    public String toString() {
        // Collections are shown by name only, and each element is cast to AppCollection.
        return "LaunchableApp{" + "packageName=" + packageName + ", activityName=" + activityName + ", version=" + version + ", label='" + label + '\'' + ", icon=" + icon + ", firstInstallTime=" + firstInstallTime + ", lastUpdateTime=" + lastUpdateTime + ", isGame=" + isGame + ", animateIcon=" + animateIcon + ", firstLaunchTime=" + firstLaunchTime + ", lastLaunchTime=" + lastLaunchTime + ", launchCount=" + launchCount + ", usageTime=" + usageTime + ", customIconUri=" + customIconUri + ", customIconBitmap=" + customIconBitmap + ", customImageUri=" + customImageUri + ", customImageBitmap=" + customImageBitmap + ", customLabel='" + customLabel + '\'' + ", collections=" + collections.stream().map(collection -> ((AppCollection) collection).name).collect(Collectors.toList()) + ", defaultCollectionRemoved=" + defaultCollectionRemoved + '}';
    }
}
