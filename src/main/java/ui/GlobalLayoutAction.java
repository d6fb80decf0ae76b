package ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A one-shot layout listener. Kind 4, the only kind in use, runs after a list has been widened to
 * wrap its content: it asks the list's parent, the horizontal scroll view, to lay out again so
 * its scroll range and padding follow the new width.
 */
public final class GlobalLayoutAction implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final View view;

    public GlobalLayoutAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (view.getParent() != null) {
            view.getParent().requestLayout();
        }
    }
}
