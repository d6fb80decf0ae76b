package preferences;

import android.content.Context;

/**
 * Names of the app's shared preferences files
 */
public final class PrefsNames {

    /**
     * @return The name of the default shared preferences file, the one that
     * PreferenceManager.getDefaultSharedPreferences opens
     */
    public static String getSharedPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
