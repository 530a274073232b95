/*
 * Serves contacts, phone numbers, contact data and call log rows from an SQLite database built in
 * onCreate, so the app reads them through a ContentResolver. Each operation maps its Uri to one
 * table with table() and passes selection, arguments and sort order straight to SQLite.
 */
package com.valronia.staff.crm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The phone's contacts and call log for the tests: the rows a test inserts, queried as the system providers are. */
public class PhoneProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives a database held in memory only, so rows last as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE TABLE data (contact_id INTEGER, data1 TEXT, mimetype TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
        return true;
    }

    /** content://com.android.contacts/contacts, .../data/phones, .../data and content://call_log/calls */
    private static String table(Uri uri) {
        String path = uri.getPath();
        // A path ending in /phones maps to phones; any other path maps to its last segment, so
        // .../data gives data and call_log/calls gives calls.
        return path.endsWith("/phones") ? "phones" : path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the request Uri; a failed insert appends -1, the value
        // SQLiteDatabase.insert returns on failure.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
