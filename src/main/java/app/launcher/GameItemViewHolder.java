/*
 * Holds one list row's icon, label and info views. They are looked up once by id from the row's
 * ConstraintLayout, so binding a row needs no more findViewById calls.
 */
package app.launcher;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranevo.games.IconView;
import com.dranevo.games.R;

import androidx.recyclerview.widget.RecyclerView;

public final class GameItemViewHolder extends RecyclerView.ViewHolder {
    public final IconView icon;
    public final TextView info;
    public final TextView label;

    public GameItemViewHolder(ConstraintLayout layout) {
        super(layout);
        // The layout needs views with the ids icon, label and info; a missing id leaves its field
        // null.
        this.icon = layout.findViewById(R.id.icon);
        this.label = layout.findViewById(R.id.label);
        this.info = layout.findViewById(R.id.info);
    }
}
