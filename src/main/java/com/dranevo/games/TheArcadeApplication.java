/*
 * Application entry point that logs its creation and installs a CrashHandler, built around the
 * previous default handler, as the process-wide uncaught-exception handler.
 */
package com.dranevo.games;

import android.app.Application;
import android.util.Log;

import app.launcher.CrashHandler;

/**
 * The Arcade application implementation class
 */
public class TheArcadeApplication extends Application {

    private static final String LOG_TAG = "TheArcadeApplication";

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();

        Log.i(LOG_TAG, "Created new instance of the The Arcade application");

        // Wrap the default handler for uncaught exceptions
        Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(
                Thread.getDefaultUncaughtExceptionHandler());
        // The previous default is read before being replaced, so the wrapper holds the old handler
        // rather than itself.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }
}
