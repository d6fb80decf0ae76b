// Stands in for the AndroidX activity-recreation helper's posted action: kind 21 hands the
// activity token to the recreation callbacks, kind 22 unregisters those callbacks from the
// application.
package actions;

import android.app.Application;

import recreation.RecreationCallbacks;

public final class PostedAction implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public PostedAction(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 21) {
            ((RecreationCallbacks) target).token = argument;
        } else {
            ((Application) target).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) argument);
        }
    }
}
