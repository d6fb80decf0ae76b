// Stands in for the activity base class as the minified AndroidX activity code names it: an
// Activity that also carries its FullyDrawnReporter (read by androidx.activity.ReportFullyDrawnExecutor).
package androidx.activity;

import android.app.Activity;

public class FullyDrawnActivity extends Activity {
    public FullyDrawnReporter fullyDrawnReporter;
}
