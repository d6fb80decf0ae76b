// Stands in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which needs
// Google's servers: each event is written with its values to the log instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(Bundle params, String name) {
        StringBuilder values = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet())
                values.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FirebaseAnalytics", "Logging event " + name + ":" + values);
    }
}
