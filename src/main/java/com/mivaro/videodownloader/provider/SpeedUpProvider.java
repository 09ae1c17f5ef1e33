/*
 * Exposes the "speedup" table through a ContentProvider: query, insert and delete pass straight to
 * the SQLite database opened by SpeedUpDbHelper, and insert and delete notify observers registered
 * on the caller's uri. The database handle is opened in onCreate and reopened lazily by each of
 * those three operations whenever it is null or closed, so a failed open is retried on the next
 * call instead of stopping the provider.
 */
package com.mivaro.videodownloader.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.ErrorReporter;

public class SpeedUpProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.mivaro.videodownloader.ultimate/speedup");
    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);
    private SQLiteDatabase database;
    private Context context;

    static {
        URI_MATCHER.addURI("com.mivaro.videodownloader.ultimate", " speedup", 0);
    }

    @Override
    public boolean onCreate() {
        this.context = getContext();
        openDatabase();
        return true;
    }

    // Opens the database; failures are reported and leave database unset.
    private void openDatabase() {
        try {
            database = new SpeedUpDbHelper(context).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        if (database == null || !database.isOpen()) {
            openDatabase();
        }
        // If reopening failed as well, null is returned instead of a cursor, so callers must
        // handle a null result.
        if (database != null) {
            return database.query("speedup",
                    projection, selection, selectionArgs, null, null, sortOrder, null);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        if (database == null || !database.isOpen()) {
            openDatabase();
        }
        if (database != null) {
            // The row id returned by insert (or -1 on failure) is discarded, so callers get their
            // own uri back, never a uri for the new row.
            database.insert("speedup", null,
                    values);
            context.getContentResolver().notifyChange(uri, null);
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        if (database == null || !database.isOpen()) {
            openDatabase();
        }
        int deletedRow = 0;
        if (database != null) {

            deletedRow = database.delete("speedup", selection,
                    selectionArgs);
            // Observers are notified only when at least one row was removed; a null selection
            // deletes every row in the table.
            if (deletedRow > 0) {
                if (getContext() != null) {
                    getContext().getContentResolver()
                            .notifyChange(uri, null);
                }
            }
        }
        return deletedRow;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

}
