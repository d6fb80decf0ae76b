/*
 * Reacts to a seek bar in the collection edit dialog by writing the progress into one field of the
 * dialog's collection and updating a text label. Mode 0 maps the step to an item padding
 * multiplier. Modes 1, 2 and 3 set recent columns, recent rows and library columns, and any other
 * mode sets library rows. Values are written during dragging, before the dialog is confirmed. The
 * touch start and stop handlers do nothing in any mode.
 */
package app.launcher;

import android.content.res.Resources;
import android.widget.SeekBar;
import android.widget.TextView;

import app.launcher.dialog.EditCollectionDialog;

import com.dranevo.games.R;

import java.util.Locale;

public final class GridSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditCollectionDialog state;
    public final TextView valueLabel;
    public final Resources resources;
    /**
     * Selects which collection field this seek bar controls and which string formats the label.
     */
    public final int mode;

    public GridSizeSeekBarListener(EditCollectionDialog state, TextView valueLabel,
                                   Resources resources, int mode) {
        this.mode = mode;
        this.state = state;
        this.valueLabel = valueLabel;
        this.resources = resources;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int mProgress, boolean fromUser) {
        switch (mode) {
            case 0:
                // Maps the seek bar step to an item padding multiplier.
                float padding;
                // Out-of-range steps fall into the case 2 branch, so step 9 gives 1.0. From step 3
                // upward the values grow unevenly: 3→2, 4→3, 5→4, 6→6, 7→8.
                switch (mProgress) {
                    case 0:
                        padding = 0.0f;
                        break;
                    case 1:
                        padding = 0.5f;
                        break;
                    case 2:
                    default:
                        padding = 1.0f;
                        break;
                    case 3:
                        padding = 2.0f;
                        break;
                    case 4:
                        padding = 3.0f;
                        break;
                    case 5:
                        padding = 4.0f;
                        break;
                    case 6:
                        padding = 6.0f;
                        break;
                    case 7:
                        padding = 8.0f;
                        break;
                }
                ((AppCollection) state.tertiary).itemPaddingMultiplier = padding;
                // Whole multipliers are shown as integers and others with one decimal, for example
                // 2.0 becomes "2" and 0.5 becomes "0.5". The default locale is used, so the
                // decimal separator can be a comma.
                final int x = (int) padding;
                final Object[] addArray = new Object[1];
                addArray[0] = x == padding ? x : String.format(Locale.getDefault(),
                                                               "%.1f",
                                                               padding);
                valueLabel.setText(resources.getString(
                        R.string.collection_edit_dialog_item_padding_summary, addArray));
                break;

            case 1:
                ((AppCollection) state.tertiary).recentGridColumns = mProgress;
                // getQuantityString chooses the plural form from mProgress and also formats it as
                // the argument, so 1 gives the singular column form.
                valueLabel.setText(resources.getQuantityString(
                        R.plurals.collection_edit_dialog_grid_size_columns, mProgress,
                        mProgress));
                break;

            case 2:
                ((AppCollection) state.tertiary).recentGridRows = mProgress;
                valueLabel.setText(resources.getQuantityString(
                        R.plurals.collection_edit_dialog_grid_size_rows, mProgress,
                        mProgress));
                break;

            case 3:
                ((AppCollection) state.tertiary).libraryGridColumns = mProgress;
                valueLabel.setText(resources.getQuantityString(
                        R.plurals.collection_edit_dialog_grid_size_columns, mProgress,
                        mProgress));
                break;

            default:
                ((AppCollection) state.tertiary).libraryGridRows = mProgress;
                valueLabel.setText(resources.getQuantityString(
                        R.plurals.collection_edit_dialog_grid_size_rows, mProgress,
                        mProgress));
                break;
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                break;

            case 1:
                break;

            case 2:
                break;

            case 3:
                break;

            default:
                break;

        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                break;

            case 1:
                break;

            case 2:
                break;

            case 3:
                break;

            default:
                break;
        }
    }
}
