// Stands in for the AndroidX activity-recreation helper's reflective handles: the main handler
// and the reflected fields and methods, which stay null until set, so the plain recreate()
// path runs.
package recreation;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRestarter {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Method relaunchMethod;
    public static Method stopMethodThreeArgs;
    public static Method stopMethodTwoArgs;
    public static Field tokenField;
    public static Field mainThreadField;
}
