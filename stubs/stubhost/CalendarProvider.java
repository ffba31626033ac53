/*
 * Stand-in for the phone's calendar provider (content://com.android.calendar), which Robolectric
 * lacks: the launcher and the tests register it. It really stores calendars, events and
 * reminders, one table a path, with the columns that callers write. As on a phone, deleting a
 * calendar deletes its events, and deleting an event its reminders.
 */
package stubhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER)");
        return true;
    }

    /** The table is the first path segment; a second one is the row's _id. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String id = "_id=" + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null ? id : id + " AND (" + selection + ")";
    }

    private void addColumns(String table, ContentValues values) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        }
        for (String key : values.keySet()) {
            if (!columns.contains(key)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        addColumns(table(uri), values);
        long id = db.insert(table(uri), null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        addColumns(table(uri), values);
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String child = table(uri).equals("calendars") ? "events" : table(uri).equals("events") ? "reminders" : null;
        if (child != null) {
            String key = child.equals("events") ? "calendar_id" : "event_id";
            try (Cursor rows = db.query(table(uri), new String[]{"_id"}, where(uri, selection), selectionArgs, null, null, null)) {
                while (rows.moveToNext()) {
                    delete(Uri.parse("content://" + uri.getAuthority() + "/" + child), key + "=?", new String[]{rows.getString(0)});
                }
            }
        }
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
