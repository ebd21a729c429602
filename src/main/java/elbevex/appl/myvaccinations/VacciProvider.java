/*
 * Serves the notifications table of DatabaseManager to content resolvers. Each call goes straight
 * to SQLiteDatabase with the caller's projection, selection and sort order, and the uri argument
 * is not used to pick rows. Query cursors are registered on NOTIFICATION_URI, which every write
 * signals.
 */
package elbevex.appl.myvaccinations;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider over DatabaseManager's notifications table. Inserts and deletes notify
 * NOTIFICATION_URI, so a loader on a query result reloads.
 */
public class VacciProvider extends ContentProvider {

    public static final Uri NOTIFICATION_URI = Uri.parse("content://elbevex.appl.myvaccinations.provider/notifications");

    DatabaseManager dbManager;

    @Override
    public boolean onCreate() {
        dbManager = DatabaseManager.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbManager.getReadableDatabase().query(DatabaseManager.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        // Without this registration, the notifyChange calls in the write methods would not reach
        // observers of the returned cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), NOTIFICATION_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be stored, and that number is
        // appended to the returned uri as it is.
        long id = dbManager.getWritableDatabase().insert(DatabaseManager.TABLE_NAME, null, values);
        getContext().getContentResolver().notifyChange(NOTIFICATION_URI, null);
        return Uri.withAppendedPath(NOTIFICATION_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row; the number of removed rows is returned.
        int count = dbManager.getWritableDatabase().delete(DatabaseManager.TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(NOTIFICATION_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates notify as well, so edits reach the same observers as inserts and deletes.
        int count = dbManager.getWritableDatabase().update(DatabaseManager.TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(NOTIFICATION_URI, null);
        return count;
    }
}
