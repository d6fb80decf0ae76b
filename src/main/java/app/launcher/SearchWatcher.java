/*
 * Re-filters the add-app list on every change to the search text. It passes the adapter, the
 * switch's current state and the full text to the launcher's filterAppList.
 */
package app.launcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Switch;

import com.dranevo.games.LauncherActivity;

public final class SearchWatcher implements TextWatcher {
    public final LauncherActivity activity;
    public final AddAppAdapter adapter;
    public final Switch toggle;

    public SearchWatcher(LauncherActivity activity, AddAppAdapter adapter, Switch sw) {
        this.activity = activity;
        this.adapter = adapter;
        this.toggle = sw;
    }

    /**
     * Only onTextChanged acts; this callback and beforeTextChanged are empty.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The switch is read on each text change, so flipping the switch alone does not rerun the
        // filter.
        boolean isChecked = this.toggle.isChecked();
        String text = charSequence.toString();
        this.activity.filterAppList(this.adapter, isChecked, text);
    }
}
