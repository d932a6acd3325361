/*
 * Stand-in for the phone's calendar, the system calendar provider under CalendarContract's
 * authority, which a Robolectric run has not got: it keeps the calendars, events and reminders the
 * app inserts, each in its table, and answers queries and deletes over them (a row's URI names its
 * row). StandInWithTheApp registers it in every run, before the App starts.
 */
package standin.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DeviceCalendar extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name, account_name, account_type,"
                + " calendar_displayName, visible, calendar_color, calendar_access_level, sync_events, calendar_timezone,"
                + " ownerAccount, canOrganizerRespond)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id, title, description, dtstart,"
                + " dtend, hasAlarm, eventTimezone, customAppUri)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id, minutes, method)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static boolean isRow(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return isRow(uri) ? db.query(table(uri), projection, "_id=?", new String[] {uri.getLastPathSegment()}, null, null, order)
                : db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return isRow(uri) ? db.delete(table(uri), "_id=?", new String[] {uri.getLastPathSegment()})
                : db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return isRow(uri) ? db.update(table(uri), values, "_id=?", new String[] {uri.getLastPathSegment()})
                : db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
