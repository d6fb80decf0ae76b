/*
 * Caches the views of one app list item (container, icon, label and selection marker) for a
 * RecyclerView adapter. Each view is looked up by ID once in the constructor, so rebinding a
 * recycled row needs no further lookups.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevo.games.IconView;
import com.dranevo.games.R;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup appItem;
    public final IconView iconView;
    public final TextView labelView;
    public final ImageView selectedView;

    public AppViewHolder(View view) {
        super(view);
        this.appItem = view.findViewById(R.id.app_item);
        this.iconView = view.findViewById(R.id.icon);
        this.selectedView = view.findViewById(R.id.selected);
        this.labelView = view.findViewById(R.id.label);
    }
}
