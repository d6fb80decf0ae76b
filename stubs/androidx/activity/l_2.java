// Stands in for the activity base class as the minified AndroidX activity code names it: an
// Activity that also carries the fully-drawn reporter in s (read by androidx.activity.k_2).
package androidx.activity;

import android.app.Activity;

import com.google.android.gms.internal.measurement.j4_2;

public class l_2 extends Activity {
    public j4_2 s;
}
