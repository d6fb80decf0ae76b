package app.view;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets listener for scrolling lists; kind 3 pads the bottom of the list by the system
 * bars, so its last rows can scroll clear of the navigation bar
 */
public final class ViewInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public ViewInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), systemBars.bottom);
        return insets;
    }
}
