/*
 * Answers a long press by showing a popup menu with one entry, the edit-image label followed by
 * the level_up vector icon. A click on it goes to CoverImageMenuClickListener in mode 2.
 */
package app.launcher;

import android.graphics.drawable.VectorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;

/**
 * The Class ImageEditLongClickListener.
 */
public final class ImageEditLongClickListener implements View.OnLongClickListener {

	/** The activity. */
	public final LauncherActivity activity;

	/**
	 * Instantiates a new image edit long click listener.
	 *
	 * @param activity the activity
	 */
	public ImageEditLongClickListener(LauncherActivity activity) {
		this.activity = activity;
    }

	/**
	 * On long click.
	 *
	 * @param view the view
	 * @return true, if successful
	 */
	@Override
    public boolean onLongClick(View view) {
        VectorDrawable drawable = (VectorDrawable) activity.getDrawable(R.drawable.level_up);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The icon is 36 by 42 dp converted to pixels; at density 2.0 that is 72 by 84.
        int x = Math.round(metrics.density * 36.0f);
        int y = Math.round(metrics.density * 42.0f);
        drawable.setBounds(0, 0, x, y);

        String title = activity.getString(R.string.app_context_menu_edit_image) + "            ";
        SpannableString spannableString = new SpannableString(title);
        DrawableSpan imageSpan = new DrawableSpan(drawable);
        // The span covers only the last trailing space, so the icon replaces that character and
        // the other spaces leave a gap before it.
        spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        
	    View anchorView = activity.findViewById(R.id.info_bar_gradient);
        // Without the anchor view no popup appears, yet the long press is still reported as
        // handled.
        if (anchorView != null) {
	        PopupMenu popupMenu = new PopupMenu(activity, anchorView, Gravity.TOP, 0, R.style.Theme_GameLauncher_Dialog_Popup_Premium);
	        Menu menu = popupMenu.getMenu();
	        menu.add(spannableString).setOnMenuItemClickListener(new CoverImageMenuClickListener(2, this));
	        popupMenu.show();
        }
        return true;
    }
}
