package com.dranevo.games;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assert;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** Shared by the launcher tests: installed apps through the package manager's shadow, and a started launcher. */
public final class LauncherTestSupport {
    private LauncherTestSupport() {
    }

    /** Installs a launchable app (its MAIN/LAUNCHER activity is pkg + ".Main"). */
    public static void installApp(String pkg, String label, int category) {
        ShadowPackageManager packageManager = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = pkg;
        applicationInfo.category = category;
        applicationInfo.name = label;
        applicationInfo.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = applicationInfo;
        packageManager.installPackage(packageInfo);
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = pkg;
        activityInfo.name = component.getClassName();
        activityInfo.applicationInfo = applicationInfo;
        activityInfo.nonLocalizedLabel = label;
        activityInfo.exported = true;
        packageManager.addOrUpdateActivity(activityInfo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /** Creates, starts and resumes the launcher, then lets it settle. */
    public static ActivityController<LauncherActivity> startLauncher() {
        // The icons' jump and wobble never end: frames run as the clock moves, not all at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        settle();
        return controller;
    }

    /** Each text the dialog shows stands apart from its window's background: a contrast of 3 at least. */
    public static void assertReadable(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        assertReadable(decor, Color.luminance(((ColorDrawable) decor.getBackground()).getColor()));
    }

    private static void assertReadable(View view, float background) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            int color = ((TextView) view).getCurrentTextColor();
            float alpha = Color.alpha(color) / 255f;
            float text = alpha * Color.luminance(color) + (1 - alpha) * background;
            Assert.assertTrue(((TextView) view).getText() + " can't be read",
                    (Math.max(text, background) + 0.05f) / (Math.min(text, background) + 0.05f) >= 3);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                assertReadable(((ViewGroup) view).getChildAt(i), background);
    }

    /** Moves the main clock on while the launcher's background thread gets real time. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
