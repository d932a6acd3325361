/*
 * Static helpers for the system calendar provider. getCalendarId finds the calendar whose account
 * name is the app label, falling back to the package name, and closes its cursor when done.
 * queryEvents and insertSafely swallow failures and return null.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * 工具
 */
public final class CalendarUtils {

    public static final CalendarUtils INSTANCE = null;

    public static final Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;

    public static final Uri eventsUri = CalendarContract.Events.CONTENT_URI;

    public static final Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Accepts null and already-closed cursors, so it can be called unconditionally from finally
     * blocks.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 生成内容提供者的url
     */
    public static String buildCalendarUri(Context context, String path) {
        return new StringBuilder("content://").append(context.getPackageName()).append("/calendar/").append(path).toString();
    }

    /**
     * 获取应用名
     * @param context 上下文
     * @return 应用名
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // Any failure, including a missing package entry, yields null.
            return info.applicationInfo.loadLabel(pm).toString();
        } catch (Throwable e) {
        }
        return null;
    }

    public static Uri insertSafely(Context context, Uri url, ContentValues values) {
        try {
            return context.getContentResolver().insert(url, values);
        } catch (Throwable e) {
            String msg = "insertContentResolverSafely url=" + url + " values=" + values;
        }
        return null;
    }

    /**
     * 查询以应用名为账户名的日历 id，找不到时返回 -1
     */
    @SuppressLint("MissingPermission")
    public static int getCalendarId(Context context) {
        // A null label falls back to the package name, so the query always has an account to
        // match.
        String account = getAppName(context);
        if (account == null) {
            account = context.getPackageName();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(calendarsUri,
                    new String[] {CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[] {account}, null);

            // With several matches only the first row's _ID is used; no match or a null cursor
            // gives -1. Query exceptions propagate, but finally still closes the cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            return -1;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static Cursor queryEvents(Context context, String selection, String[] selectionArgs) {
        // The caller owns the returned cursor and must close it, e.g. with closeQuietly. Any
        // failure during the query returns null instead.
        final String[] EVENTS_PROJECTION = {CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND};
        try {
            return context.getContentResolver().query(eventsUri, EVENTS_PROJECTION, selection,
                    selectionArgs, null);
        } catch (Throwable e) {
            return null;
        }
    }

}
