package app.launcher;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.games.IconView;
import com.dranevo.games.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class AddAppAdapter.
 */
public final class AddAppAdapter extends RecyclerView.Adapter {

	/** The items. */
    public List<LaunchableApp> items;

	/** The selected items. */
    public final ArrayList<LaunchableApp> selectedItems = new ArrayList<>();

    /** The dialog. */
	public final AlertDialog dialog;

	/**
	 * Instantiates a new adds the app adapter.
	 *
	 * @param items the items
	 * @param dialog the dialog
	 */
	public AddAppAdapter(List<LaunchableApp> items, AlertDialog dialog) {
        this.items = items;
        this.dialog = dialog;
        // The empty-list message is decided once, from the list passed in here. Later changes to
        // items do not update it.
        this.dialog.findViewById(R.id.empty_text).setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * On create view holder.
     *
     * @param parent the parent
     * @param viewType the view type
     * @return the app view holder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.add_app_item, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * On bind view holder.
     *
     * @param viewHolder the holder
     * @param position the position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        View itemView = holder.itemView;
        View appItem = holder.appItem;
        IconView iconView = holder.iconView;
        ImageView selectedView = holder.selectedView;
        LaunchableApp item = this.items.get(position);
        // Selection is matched with contains() on the selected list. Both branches must set every
        // property, because recycled holders keep the state of their last bind.
        if (!this.selectedItems.contains(item)) {
            appItem.setBackgroundResource(R.drawable.btn_transparent_rectangular_ripple);
            iconView.setRotationY(0);
            iconView.setTint(Color.TRANSPARENT);
            selectedView.setVisibility(View.GONE);
            // A selection mark still pending from the holder's last bind is dropped.
            selectedView.removeCallbacks((Runnable) selectedView.getTag());
        } else {
            appItem.setBackgroundResource(R.drawable.btn_add_app_rectangular_ripple);
            iconView.setRotationY(180f);
            iconView.setTint(itemView.getResources().getColor(R.color.add_app_icon_tint, null));
            // The selection mark appears after half the system short animation time, e.g. 100 ms
            // when that time is 200 ms.
            VisibilityTask showMark = new VisibilityTask(holder, View.VISIBLE);
            selectedView.setTag(showMark);
            selectedView.postDelayed(showMark, itemView.getResources().getInteger(android.R.integer.config_shortAnimTime) / 2);
        }
        CompositeIcon appIcon = item.icon;
        if (appIcon == null) {
        	// An app without an icon gets a fresh placeholder built from a color resource on each
        	// bind.
        	appIcon = new CompositeIcon(itemView.getContext(), null);
        	appIcon.setFromDrawable(itemView.getResources().getDrawable(R.color.add_app_default_icon));
        	iconView.setIcon(appIcon);
        } else {
            iconView.setIcon(appIcon);
        }
        // A non-empty custom label wins over the app's own label.
        holder.labelView.setText(!TextUtils.isEmpty(item.customLabel) ? item.customLabel : item.label);
        itemView.setOnClickListener(new DialogActionListener(this, holder, item, 0));
    }

    /**
     * Gets the item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

}
