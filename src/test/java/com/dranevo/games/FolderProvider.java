/*
 * Serves a fixed document tree to the music-folder tests in the shape DocumentsContract queries
 * expect. Each test sets the static documents array. query matches a document URI against that
 * array by exact id, or, for a children URI, lists every entry that starts with the id and a
 * colon. Every other operation is inert.
 */
package com.dranevo.games;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;

/** A documents provider for the music-folder tests: each test sets the documents it holds. */
public class FolderProvider extends ContentProvider {
    /** Folder ids, and "folder:name" for each file in a folder. */
    static String[] documents;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String id = DocumentsContract.getDocumentId(uri);
        // A URI whose last segment is children asks for a folder's contents. Any other URI asks
        // for the single document.
        boolean children = "children".equals(uri.getLastPathSegment());
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String doc : documents) {
            // For id music, the entry music:song.ogg matches a children query, and music itself
            // matches a document query.
            if (children ? doc.startsWith(id + ":") : doc.equals(id)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Each column is filled by its name. The document id column gets the whole
                    // entry, and the MIME type column marks entries without a colon as
                    // directories. Every other column gets the text after the first colon, so
                    // music:song.ogg is named song.ogg, while a bare folder id keeps its whole
                    // text.
                    row[i] = DocumentsContract.Document.COLUMN_DOCUMENT_ID.equals(projection[i]) ? doc
                            : DocumentsContract.Document.COLUMN_MIME_TYPE.equals(projection[i])
                            ? (doc.contains(":") ? "application/octet-stream" : DocumentsContract.Document.MIME_TYPE_DIR)
                            : doc.substring(doc.indexOf(':') + 1);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // There is nothing to load: the documents come from the static array.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
