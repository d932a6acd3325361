/*
 * Stand-in for the phone's media store (its MediaProvider, authority "media") and the media scanner's
 * MEDIA_SCANNER_SCAN_FILE broadcast, which a Robolectric device has not got. StandInWithTheApp installs
 * it with the App in every run. It keeps in a SQLite table the rows inserted through the ContentResolver
 * (a photo the camera took, with its file in _data) and the files the scanner is asked to scan
 * (MediaScanner, the broadcast). As a phone does, it fills a row's name, folder (bucket), size, type and
 * dates from its file, and a video's length from the device's decoder. content://media/external/file,
 * .../images/media and .../video/media, each also with a row's id, answer the columns, selection and
 * order asked; openFile opens a row's file.
 */
package standin.device;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static void install(Application app) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(context, intent.getData().getPath());
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    /** The scanner's way in (MediaStore's "scan_file" call): the file's row, added or brought up to date; null if there is no file. */
    static Uri scan(Context context, String path) {
        return context.getContentResolver().call(MediaStore.AUTHORITY_URI, "scan_file", path, null).getParcelable(Intent.EXTRA_STREAM, Uri.class);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, mime_type TEXT,"
                + " media_type INTEGER, _size INTEGER, datetaken INTEGER, date_added INTEGER, duration INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("files", projection, where(uri, selection), args(uri, args), null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("files", null, fromFile(values));
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle result = new Bundle();
        if (new File(path).isFile()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            ContentValues row = fromFile(values);
            String[] at = {path};
            if (db.update("files", row, "_data=?", at) == 0) {
                db.insert("files", null, row);
            }
            long id = DatabaseUtils.longForQuery(db, "SELECT _id FROM files WHERE _data=?", at);
            result.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id));
        }
        return result;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return isRow(uri) && row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args(uri, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args(uri, args));
    }

    private static boolean isRow(Uri uri) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }

    /** The selection within the uri's collection (images: media_type 1, video: 3, file: all) and its row, if it names one. */
    private static String where(Uri uri, String selection) {
        String where = selection == null ? "1" : "(" + selection + ")";
        if (uri.getPathSegments().contains("images")) {
            where += " AND media_type=1";
        } else if (uri.getPathSegments().contains("video")) {
            where += " AND media_type=3";
        }
        return isRow(uri) ? where + " AND _id=?" : where;
    }

    private static String[] args(Uri uri, String[] args) {
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getLastPathSegment()}) : args;
    }

    /** What the phone reads from a row's file (_data); the values given stand over it. */
    private static ContentValues fromFile(ContentValues given) {
        File file = new File(given.getAsString(MediaStore.MediaColumns.DATA));
        String name = file.getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        int type = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
        ContentValues row = new ContentValues();
        row.put("_display_name", name);
        row.put("mime_type", mime);
        row.put("media_type", type);
        row.put("_size", file.length());
        row.put("datetaken", file.lastModified());
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("bucket_id", file.getParent().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", file.getParentFile().getName());
        if (type == 3) {
            try (MediaMetadataRetriever decoder = new MediaMetadataRetriever()) {
                decoder.setDataSource(file.getPath());
                row.put("duration", Long.parseLong(decoder.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (RuntimeException | IOException e) {
                // a video the decoder can't read keeps no length, as on a phone
            }
        }
        row.putAll(given);
        return row;
    }
}
