/*
 * Checks two pieces of app-wide behaviour under Robolectric. The first is the uncaught-exception
 * handler that TheArcadeApplication.onCreate installs, which must pass each crash on to the
 * default handler that was in place before it. The second is NotificationActionReceiver, which
 * reacts only to its disable action, by clearing the return-notification preference and cancelling
 * notification 1. The default handler is process-wide, so each test instance records it when it is
 * built and puts it back afterwards.
 */
package com.dranevo.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The return notification's "disable" action and the crash handler the Application installs. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * JUnit builds the test instance before any test swaps the handler, so this captures the
     * handler to restore.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        // Without this, the recording lambda or the application's handler would stay installed for
        // later tests in the same process.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashHandlerHandsTheExceptionToThePreviousHandler() {
        AtomicReference<Throwable> seen = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> seen.set(throwable));
        // onCreate runs after the recorder is installed, so the recorder is the previous handler
        // that the application's handler must forward to.
        new TheArcadeApplication().onCreate();

        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, seen.get());
    }

    @Test
    public void disableActionTurnsTheNotificationOffAndCancelsIt() {
        Application context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = new Notification();

        prefs.edit().putBoolean("return_notification", true).commit();
        manager.notify(1, notification);
        // An unrelated action must change nothing: the preference stays true and notification 1 is
        // still posted.
        new NotificationActionReceiver().onReceive(context, new Intent("other.action"));
        assertTrue(prefs.getBoolean("return_notification", false));
        assertSame(notification, shadowOf(manager).getNotification(1));

        new NotificationActionReceiver().onReceive(context,
                new Intent("com.dranevo.games.action.DISABLE_RETURN_NOTIFICATION"));
        assertFalse(prefs.getBoolean("return_notification", true));
        assertNull(shadowOf(manager).getNotification(1));
    }
}
