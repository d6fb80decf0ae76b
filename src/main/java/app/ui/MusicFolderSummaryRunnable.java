package app.ui;

import androidx.documentfile.provider.DocumentFile;
import androidx.preference.Preference;

import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

/**
 * Shows the stored music folder, its name and the number of music files, in the summary of the
 * music folder option; it runs on the UI thread
 */
public final class MusicFolderSummaryRunnable implements Runnable {
    public final SettingsActivity.SettingsFragment fragment;
    public final Preference preference;
    public final int fileCount;
    public final DocumentFile folder;
    public final int kind;

    public MusicFolderSummaryRunnable(SettingsActivity.SettingsFragment fragment, Preference preference, int fileCount, DocumentFile folder, int kind) {
        this.fragment = fragment;
        this.preference = preference;
        this.fileCount = fileCount;
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        preference.setSummary(fragment.getResources().getQuantityString(
                R.plurals.settings_music_folder_summary_custom, fileCount, folder.getName(), fileCount));
    }
}
