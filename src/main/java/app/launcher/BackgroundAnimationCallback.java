/*
 * Animation callback that restarts the launcher activity's equalizer drawable each time an
 * animation ends, so the drawable loops for as long as this callback stays registered.
 */
package app.launcher;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dranevo.games.LauncherActivity;

public final class BackgroundAnimationCallback extends Animatable2.AnimationCallback {
    public final LauncherActivity activity;

    public BackgroundAnimationCallback(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    // Restarts the background music animation so it keeps looping
    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationEnd(Drawable drawable) {
        // Reads the drawable from the activity at each end rather than using the drawable passed
        // in, so clearing that field to null stops the loop at the next end.
        AnimatedVectorDrawable equalizerDrawable = this.activity.equalizerDrawable;
        if (equalizerDrawable != null) {
            try {
                equalizerDrawable.start();
            } catch (UnsupportedOperationException e) {
                // If start throws, the warning is logged and this end event triggers no restart,
                // so the loop stops without crashing the activity.
                Log.w("LauncherActivity", "Unable to start animated background music vector drawable");
            }
        }
    }
}
