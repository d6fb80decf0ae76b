/*
 * Binds launchable apps into RecyclerView rows, and the inflated layout resource decides how each
 * row behaves. With the library layout, one "add app" tile is appended after the real items, so
 * getItemCount and the position checks in onBindViewHolder must agree on that extra slot.
 * onCreateViewHolder inflates the row, scales its padding and shows or hides the label from the
 * AppCollection settings. onBindViewHolder then fills in the icon, the label and the optional info
 * text, and attaches click handlers.
 */
package app.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.games.IconView;
import com.dranevo.games.R;

import java.util.List;
import java.util.Locale;

public final class GameListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list of LaunchableApp entries. Positions below its size map straight to items, and
     * the adapter keeps the reference it was given.
     */
    public final List items;
    public final LauncherCallbacks clickListener;
    public final LauncherCallbacks longClickListener;
    public final AppCollection displaySettings;
    /**
     * Layout resource inflated for every row. Comparing it with game_library_item or
     * recently_played_item decides whether there is an add tile and which click handlers a row
     * gets.
     */
    public final int layoutResId;

    public GameListAdapter(List list, int layoutResId, AppCollection appCollection, LauncherCallbacks launcherCallbacks, LauncherCallbacks launcherCallbacks2) {
        this.items = list;
        this.layoutResId = layoutResId;
        this.displaySettings = appCollection;
        this.clickListener = launcherCallbacks;
        this.longClickListener = launcherCallbacks2;
    }

    /**
     * For example, 4 items give 5 rows in the library layout and 4 rows in any other layout.
     */
    @Override
    public final int getItemCount() {
        // The library layout gets an extra trailing "add app" item
        return this.items.size() + (this.layoutResId == R.layout.game_library_item ? 1 : 0);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GameItemViewHolder holder = (GameItemViewHolder) viewHolder;
        View view = holder.itemView;
        IconView iconView = holder.icon;
        LaunchableApp launchableApp;
        // In the library layout the last position equals items.size(), so it is the add tile and
        // must not index into items, where it would be out of range.
        if (this.layoutResId == R.layout.game_library_item && position == getItemCount() - 1) {
            launchableApp = new LaunchableApp();
            launchableApp.label = view.getContext().getString(R.string.library_add_app);
            CompositeIcon compositeIcon = new CompositeIcon(view.getContext(), null);
            compositeIcon.setFromDrawable(view.getContext().getDrawable(R.drawable.ic_add_app));
            launchableApp.icon = compositeIcon;
            // Views are recycled, so both branches set the background and the alpha again;
            // otherwise a real app row could keep the dimmed 0.75 alpha of a former add tile.
            iconView.setFailsafeBackground(false);
            iconView.setAlpha(0.75f);
        } else {
            launchableApp = (LaunchableApp) this.items.get(position);
            iconView.setFailsafeBackground(true);
            iconView.setAlpha(1.0f);
        }
        // A non-empty customIconUri switches to customIconBitmap, wrapped as a drawable. With no
        // custom URI and a null icon, setIcon is skipped.
        if (TextUtils.isEmpty(launchableApp.customIconUri)) {
            if (launchableApp.icon != null) {
                iconView.setIcon(launchableApp.icon);
            }
        } else {
            CompositeIcon compositeIcon2 = new CompositeIcon(view.getContext(), null);
            compositeIcon2.setFromDrawable(new BitmapDrawable(view.getResources(), launchableApp.customIconBitmap));
            iconView.setIcon(compositeIcon2);
        }
        TextView textView = holder.label;
        TextView textView2 = holder.info;
        // A non-empty customLabel overrides the app label.
        CharSequence charSequence = !TextUtils.isEmpty(launchableApp.customLabel) ? launchableApp.customLabel : launchableApp.label;
        textView.setText(charSequence);
        // Only layouts that contain an info view have one; for the others holder.info is null and
        // the timing text is skipped.
        if (textView2 != null) {
            // A launch within the last minute shows the "now" string. Older
            // launches show a relative span rounded to minutes.
            if (System.currentTimeMillis() - launchableApp.lastLaunchTime > DateUtils.MINUTE_IN_MILLIS) {
                String charSequenceRelativeTimeSpanString = DateUtils.getRelativeTimeSpanString(launchableApp.lastLaunchTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_NO_YEAR).toString();
                // Guards substring(0, 1), which would throw on an empty string. The first
                // character is lowercased in the first configured locale so the span reads as part
                // of the surrounding format string.
                if (!charSequenceRelativeTimeSpanString.isEmpty()) {
                    Locale locale = view.getResources().getConfiguration().getLocales().get(0);
                    charSequenceRelativeTimeSpanString = charSequenceRelativeTimeSpanString.substring(0, 1).toLowerCase(locale)
                            + charSequenceRelativeTimeSpanString.substring(1);
                }
                textView2.setText(view.getResources().getString(launchableApp.isGame ? R.string.recently_launched_games_info : R.string.recently_launched_apps_info, new Object[]{charSequenceRelativeTimeSpanString}));
            } else {
                textView2.setText(view.getResources().getString(launchableApp.isGame ? R.string.recently_launched_games_info_now : R.string.recently_launched_apps_info_now));
            }
        }
        // In recently_played_item every row is a real app, and in the library layout every
        // position but the last is one. These rows get listeners bound to their LaunchableApp,
        // while the add tile gets adapter-level listeners.
        if (this.layoutResId == R.layout.recently_played_item || position < getItemCount() - 1) {
            view.setOnClickListener(new ClickActionListener(this, 2, launchableApp));
            view.setOnLongClickListener(new LongClickHandler(this, launchableApp, 0));
        } else {
            view.setOnClickListener(new ClickHandler(0, this));
            view.setOnLongClickListener(new AdapterLongClickListener(this));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(viewGroup.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The cast
        // requires the layout's root to be a ConstraintLayout.
        ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflaterFrom.inflate(this.layoutResId, viewGroup, false);

        float f = this.displaySettings.itemPaddingMultiplier;
        // Each padding side is scaled and rounded; for example, 12 px with a multiplier of 1.5
        // becomes 18 px.
        constraintLayout.setPadding(Math.round(constraintLayout.getPaddingLeft() * f), Math.round(constraintLayout.getPaddingTop() * f), Math.round(constraintLayout.getPaddingRight() * f), Math.round(constraintLayout.getPaddingBottom() * f));

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(constraintLayout);
        // With labels shown, the label's top constraint is cleared and the label is made visible.
        // Without labels, the icon's bottom constraint is cleared and the label is removed from
        // layout with GONE.
        if (this.displaySettings.showLabels) {
            constraints.clear(R.id.label, ConstraintSet.TOP);
            constraints.applyTo(constraintLayout);
            constraintLayout.setConstraintSet(null);
            constraintLayout.requestLayout();
            constraintLayout.findViewById(R.id.label).setVisibility(View.VISIBLE);
        } else {
            constraints.clear(R.id.icon, ConstraintSet.BOTTOM);
            constraints.applyTo(constraintLayout);
            constraintLayout.setConstraintSet(null);
            constraintLayout.requestLayout();
            constraintLayout.findViewById(R.id.label).setVisibility(View.GONE);
        }

        // The info view is optional in the layout, so a null lookup is skipped. Its visibility
        // follows the same showLabels setting as the label.
        View viewFindViewById = constraintLayout.findViewById(R.id.info);
        if (viewFindViewById != null) {
            viewFindViewById.setVisibility(!this.displaySettings.showLabels ? View.GONE : View.VISIBLE);
        }
        return new GameItemViewHolder(constraintLayout);
    }
}
