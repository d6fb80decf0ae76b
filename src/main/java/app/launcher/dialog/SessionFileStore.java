/*
 * Persists session data as UTF-8 files under directories supplied by the EditCollectionDialog
 * fields. writeEvent serializes an event into a new numbered file in the session's directory, then
 * trims that directory to the configured maximum number of events. The static readFile and
 * writeFile helpers do the raw I/O. listSortedFiles and getSessionIdsDescending read back report
 * files and session directory names in a fixed order.
 */
package app.launcher.dialog;

import android.util.Log;

import shared.SettingsProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import serialization.EventSerializer;

import crash.SessionsSubscriber;
import storage.ReportFileFilter;

import report.Event;

import support.SortComparator;

public final class SessionFileStore {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final int MAX_SESSION_FILES = 15;
    public static final EventSerializer serializer = new EventSerializer();
    public static final SortComparator NEWEST_FIRST = new SortComparator(3);
    public static final ReportFileFilter FILE_FILTER = new ReportFileFilter(2);
    /**
     * getAndIncrement gives each event file name from one instance its own number, even under
     * concurrent writes, and the numbers keep rising across sessions.
     */
    public final AtomicInteger eventCount = new AtomicInteger(0);
    public final EditCollectionDialog fileStore;
    public final SettingsProvider settingsProvider;
    public final SessionsSubscriber sessionsSubscriber;

    public SessionFileStore(EditCollectionDialog fileStore, SettingsProvider settingsProvider, SessionsSubscriber sessionsSubscriber) {
        this.fileStore = fileStore;
        this.settingsProvider = settingsProvider;
        this.sessionsSubscriber = sessionsSubscriber;
    }

    public static void deleteFiles(List<File> list) {
        for (File file : list) {
            file.delete();
        }
    }

    /**
     * Reads 8 KB chunks until read returns -1 at end of file, then decodes all bytes at once, so a
     * multi-byte UTF-8 character split across chunks still decodes correctly. An empty file yields
     * an empty string.
     */
    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    return new String(byteArrayOutputStream.toByteArray(), UTF_8);
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        }
    }

    /**
     * Files from senary and septenary are merged and sorted together. The sorted quinary files are
     * appended after them, so they always come last, whatever the comparator would rank them.
     */
    public final ArrayList listSortedFiles() {
        ArrayList sortedFiles = new ArrayList();
        List<File> priorityReports = EditCollectionDialog.toList(((File) this.fileStore.senary).listFiles());
        sortedFiles.addAll(priorityReports);
        List<File> nativeReports = EditCollectionDialog.toList(((File) this.fileStore.septenary).listFiles());
        sortedFiles.addAll(nativeReports);
        Collections.sort(sortedFiles, NEWEST_FIRST);
        List<File> reports = EditCollectionDialog.toList(((File) this.fileStore.quinary).listFiles());
        Collections.sort(reports, NEWEST_FIRST);
        sortedFiles.addAll(reports);
        return sortedFiles;
    }

    public final NavigableSet getSessionIdsDescending() {
        // Entry names under quaternary are deduplicated and returned in reverse natural string
        // order; names a, c, b come back as c, b, a.
        return new TreeSet(EditCollectionDialog.toList(((File) this.fileStore.quaternary).list())).descendingSet();
    }

    /**
     * FileOutputStream truncates any existing file, so this replaces the content rather than
     * appending to it.
     */
    public static void writeFile(File file, String str) throws IOException {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
            outputStreamWriter.write(str);
        }
    }

    public final void writeEvent(Event event, String sessionId, boolean withSuffix) {
        EditCollectionDialog collectionDialog = this.fileStore;
        int maxEvents = this.settingsProvider.getSettings().sessionSettings.maxEvents;
        String serialized = EventSerializer.encoder.encode(event);
        AtomicInteger atomicInteger = this.eventCount;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("event");
            // Counter 42 gives event0000000042, or event0000000042_ with the suffix. The ten-digit
            // zero padding keeps string order the same as numeric order.
            sb.append(String.format(Locale.US, "%010d", atomicInteger.getAndIncrement()));
            sb.append(withSuffix ? "_" : "");
            String fileName = sb.toString();
            writeFile(collectionDialog.getOrCreateFile(sessionId, fileName), serialized);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
        }
        ReportFileFilter eventFilter = new ReportFileFilter(3);

        File sessionDir = new File((File) collectionDialog.quaternary, sessionId);
        // Makes sure the session directory exists before it is listed.
        sessionDir.mkdirs();
        List<File> listFiles = EditCollectionDialog.toList(sessionDir.listFiles(eventFilter));
        Collections.sort(listFiles, new SortComparator(4));
        // With maxEvents 3 and 5 matching files, the first 2 in comparator order are deleted and
        // the loop returns at the third. A maxEvents of 0 or less removes every matching file.
        int size = listFiles.size();
        // Remove the oldest event files until no more than maxEvents remain
        for (File file : listFiles) {
            if (size <= maxEvents) {
                return;
            }
            EditCollectionDialog.deleteRecursively(file);
            size--;
        }
    }
}
