/*
 * Supplies an effectively endless RecyclerView list of premium feature highlights.
 * onCreateViewHolder inflates premium_highlight_item rows into HighlightViewHolder instances, and
 * onBindViewHolder fills each row with one of seven image and text pairs chosen by position modulo
 * 7. As the user scrolls, the seven pairs repeat in a fixed order.
 */
package premium;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevo.games.R;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class HighlightAdapter extends RecyclerView.Adapter<ViewHolder> {
    // Effectively endless, so the highlights keep cycling
    @Override
    public int getItemCount() {
        // Positions run from 0 to Integer.MAX_VALUE - 1 and are never negative, so position % 7
        // always falls between 0 and 6.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds HighlightViewHolder; any
        // other holder type would throw ClassCastException.
        HighlightViewHolder highlight = (HighlightViewHolder) holder;
        final TextView text = highlight.text;
        final ImageView image = highlight.image;

        // For example, position 9 gives 9 % 7 = 2, the rename highlight, and position 14 gives 0,
        // the grid highlight.
        switch (position % 7) {
            case 1:
                image.setImageResource(R.drawable.get_premium_themes);
                text.setText(R.string.get_premium_highlight_themes);
                break;
            case 2:
                image.setImageResource(R.drawable.get_premium_rename);
                text.setText(R.string.get_premium_highlight_rename);
                break;
            case 3:
                image.setImageResource(R.drawable.get_premium_cover);
                text.setText(R.string.get_premium_highlight_cover);
                break;
            case 4:
                image.setImageResource(R.drawable.get_premium_collections);
                text.setText(R.string.get_premium_highlight_collections);
                break;
            case 5:
                image.setImageResource(R.drawable.get_premium_appicon);
                text.setText(R.string.get_premium_highlight_app_icon);
                break;
            case 6:
                image.setImageResource(R.drawable.get_premium_music);
                text.setText(R.string.get_premium_highlight_music);
                break;
            default: // case 0
                image.setImageResource(R.drawable.get_premium_grid);
                text.setText(R.string.get_premium_highlight_grid);
                break;
        }
    }

    /**
     * In RecyclerView's contract the int argument is the view type; it is ignored because every
     * row uses one layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        // Passing the parent with attachToRoot false applies its layout params but leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.premium_highlight_item, group, false);
        return new HighlightViewHolder(view);
    }
}
