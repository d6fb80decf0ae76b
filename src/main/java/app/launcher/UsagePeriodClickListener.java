/*
 * Handles a tap on one of three usage-period labels. It stores the chosen Period as tagView's tag
 * and has the activity redraw the playtime chart and the most-used apps for that period. The
 * chosen label is set bold in selectedColor and the other two normal in unselectedColor. Finally,
 * a view_usage_period analytics event is logged with the period's title. mode picks the label: 0
 * the first, 1 the second, any other value the third.
 */
package app.launcher;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

public final class UsagePeriodClickListener implements View.OnClickListener {
    /**
     * Fixed per listener; each label gets its own listener carrying its own period.
     */
    public final Period period;
    public final LauncherActivity activity;
    /**
     * Its tag is overwritten with this listener's period on every tap, so it holds the most
     * recently chosen period.
     */
    public final TextView tagView;
    public final TextView firstLabel;
    // Selects which of the three period labels gets the bold typeface
    public final int mode;
    public final int selectedColor;
    public final TextView secondLabel;
    public final int unselectedColor;
    public final TextView thirdLabel;

    /**
     * This constructor takes unselectedColor before thirdLabel, and the caller supplies mode.
     */
    public UsagePeriodClickListener(LauncherActivity activity, TextView tagView, Period period, TextView firstLabel, int selectedColor, TextView secondLabel, int unselectedColor, TextView thirdLabel, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.tagView = tagView;
        this.period = period;
        this.firstLabel = firstLabel;
        this.selectedColor = selectedColor;
        this.secondLabel = secondLabel;
        this.unselectedColor = unselectedColor;
        this.thirdLabel = thirdLabel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        int unselectedColor = this.unselectedColor;
        TextView secondLabel = this.secondLabel;
        int selectedColor = this.selectedColor;
        TextView firstLabel = this.firstLabel;
        View tagView = this.tagView;
        LauncherActivity activity = this.activity;
        // The three cases differ only in which label becomes bold.
        switch (mode) {
            case 0: {
                // The tag, chart and list are refreshed before the skip check, so a tap whose
                // event is suppressed still updates the screen.
                tagView.setTag(period);
                activity.drawPlaytimeChart(period, activity.findViewById(R.id.usage_chart));
                activity.showMostUsedApps(period);
                firstLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                firstLabel.setTextColor(selectedColor);
                secondLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                secondLabel.setTextColor(unselectedColor);
                TextView thirdLabel = this.thirdLabel;
                thirdLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                thirdLabel.setTextColor(unselectedColor);
                // skipPeriodEvent works as a one-shot skip. The first click after it is set
                // clears it and logs nothing. The chart and labels above are still updated.
                if (activity.skipPeriodEvent) {
                    activity.skipPeriodEvent = false;
                    return;
                }
                // The bundle is built from the activity's library, and the period title is then
                // added under app_usage_period.
                Bundle bundle = AnalyticsHelper.buildLibraryBundle(activity, "view_usage_period", activity.library);
                bundle.putString("app_usage_period", period.title);
                activity.analytics.logEvent(bundle, "view_usage_period");
                return;
            }
            // Same as case 0 except that the second label is selected.
            case 1: {
                tagView.setTag(period);
                activity.drawPlaytimeChart(period, activity.findViewById(R.id.usage_chart));
                activity.showMostUsedApps(period);
                firstLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                firstLabel.setTextColor(unselectedColor);
                secondLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                secondLabel.setTextColor(selectedColor);
                TextView thirdLabel = this.thirdLabel;
                thirdLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                thirdLabel.setTextColor(unselectedColor);
                if (activity.skipPeriodEvent) {
                    activity.skipPeriodEvent = false;
                    return;
                }
                Bundle bundle = AnalyticsHelper.buildLibraryBundle(activity, "view_usage_period", activity.library);
                bundle.putString("app_usage_period", period.title);
                activity.analytics.logEvent(bundle, "view_usage_period");
                return;
            }
            // Any mode other than 0 or 1 selects the third label, including the fixed mode 2 of
            // the second constructor.
            default: {
                tagView.setTag(period);
                activity.drawPlaytimeChart(period, activity.findViewById(R.id.usage_chart));
                activity.showMostUsedApps(period);
                firstLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                firstLabel.setTextColor(unselectedColor);
                secondLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                secondLabel.setTextColor(unselectedColor);
                TextView thirdLabel = this.thirdLabel;
                thirdLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                thirdLabel.setTextColor(selectedColor);
                // The same one-shot skip as in case 0 applies here.
                if (activity.skipPeriodEvent) {
                    activity.skipPeriodEvent = false;
                    return;
                }
                Bundle bundle = AnalyticsHelper.buildLibraryBundle(activity, "view_usage_period", activity.library);
                bundle.putString("app_usage_period", period.title);
                activity.analytics.logEvent(bundle, "view_usage_period");
                return;
            }
        }
    }

    /**
     * Always uses mode 2, the default branch, so this listener selects the third label. Unlike the
     * first constructor, it takes thirdLabel before unselectedColor.
     */
    public UsagePeriodClickListener(LauncherActivity activity, TextView tagView, Period period, TextView firstLabel, int selectedColor, TextView secondLabel, TextView thirdLabel, int unselectedColor) {
        this.mode = 2;
        this.activity = activity;
        this.tagView = tagView;
        this.period = period;
        this.firstLabel = firstLabel;
        this.selectedColor = selectedColor;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.unselectedColor = unselectedColor;
    }
}
