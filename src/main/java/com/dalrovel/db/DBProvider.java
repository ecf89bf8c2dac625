/*
 * Serves the statistics SQLite table through the Android content-provider interface. A static
 * UriMatcher admits only the statistics path under this authority, as code 3. query, insert,
 * update, delete and getType each switch on that code and throw IllegalArgumentException for any
 * other URI. onCreate builds the open helper that the other methods use to reach the database. The
 * changing methods call notifyChange so that cursors tagged by query can refresh.
 */
package com.dalrovel.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DBProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;
    private DatabaseOpenHelper dbHelper = null;


    static {
        // URIs that were never added match as -1 and fall to each switch's default, so a
        // statistics URI with a row ID appended is rejected as well.
        uriMatcher = new UriMatcher(-1);

        uriMatcher.addURI("com.dalrovel.db",
                "statistics", 3);
    }

    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 3: {
                // A null where deletes every row, which is how CollectionColumns.deleteAll clears
                // the table; the change is signalled even when count is 0.
                count = db.delete("statistics", where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 3:
                return "vnd.android.cursor.dir/vnd.weltedex.me."
                        + "statistics";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    public Uri insert(Uri uri, ContentValues initialValues) {
        long rowId;
        if (initialValues != null) {
            // The insert works on a copy of the caller's values.
            ContentValues values = new ContentValues(initialValues);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Uri noteUri;
            switch (uriMatcher.match(uri)) {
                case 3: {
                    rowId = db.insert("statistics", null, values);
                    // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns
                    // null. On success the URI is contentUri plus the row ID: row 5 gives the
                    // statistics URI ending in /5.
                    if (rowId > 0) {
                        noteUri = ContentUris.withAppendedId(
                                CollectionColumns.contentUri, rowId);
                        getContext().getContentResolver().notifyChange(noteUri,
                                null);
                        return noteUri;
                    }
                    return null;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else {
            // A null values argument is retried once as an empty ContentValues rather than failing
            // on null.
            return insert(uri, new ContentValues());
        }
    }

    @Override
    public boolean onCreate() {
        // dbHelper is null until this runs; the platform calls onCreate before the other methods,
        // and all of them depend on it.
        dbHelper = new DatabaseOpenHelper(getContext());
        return true;
    }

    /*
     * 进行查询时
     */
    public Cursor query(Uri uri, String[] projection, String where,
                        String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 3: {
                builder.setTables("statistics");
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = builder.query(db, projection, where, whereArgs,
                        null, null, sortOrder);
                // Tagging the cursor with the request URI lets it receive the notifyChange calls
                // made by insert, update and delete.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }


    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 3: {

                // Observers are signalled even when count is 0.
                count = db.update("statistics", values,
                        where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }
}
