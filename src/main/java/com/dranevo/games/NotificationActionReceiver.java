/*
 * Turns off the return notification when its broadcast arrives, saving false under
 * "return_notification" in the default preferences and then cancelling notification id 1.
 */
package com.dranevo.games;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and calling equals on the constant keeps a null action from
        // throwing.
        if ("com.dranevo.games.action.DISABLE_RETURN_NOTIFICATION".equals(intent.getAction())) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("return_notification", false)
                    .apply();
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Removes only a notification this app posted with id 1 and no tag.
            manager.cancel(1);
        }
    }
}
