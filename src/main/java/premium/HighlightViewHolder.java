/*
 * Keeps the image and text views of one inflated highlight row, so HighlightAdapter can rebind
 * them without looking them up again.
 */
package premium;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevo.games.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class HighlightViewHolder extends ViewHolder {
    public final TextView text;
    public final ImageView image;

    public HighlightViewHolder(View view) {
        super(view);

        this.image = (ImageView) view.findViewById(R.id.image);
        this.text = (TextView) view.findViewById(R.id.text);
    }
}
