/*
 * Reads and writes the four transfer tables through one writable database that is opened lazily
 * and then cached. Each insert turns a model into ContentValues and reports success as a boolean.
 * Each query selects the rows whose ID equals the given string and copies every column into a
 * fresh model. A query returns an empty list, not null, when nothing matches or the database
 * cannot be opened. All SQL calls are routed through NBSSQLiteInstrumentation, and cursors are
 * closed in finally blocks.
 */
package app.filetransfer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

import app.core.impl.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TransferDao {
  /**
   * Created in the constructor, while opening the database is deferred to getDatabase.
   */
  public final TransferDatabaseHelper helper;
  /**
   * Null until the first successful getDatabase call, then reused by every later call.
   */
  public SQLiteDatabase database;

  public TransferDao(Context context) {
    // A null context falls back to the application context from
    // ServiceRegistry.getAppEnvironment(), so TransferManager can pass its static appContext even
    // before it is set.
    if (context == null) {
      context =  ServiceRegistry.getAppEnvironment().getApplicationContext();
    }
    this.helper = new TransferDatabaseHelper(context);
  }


  /**
   * Returns the cached database when there is one; otherwise asks the helper, which creates or
   * upgrades the schema on first open. If that throws, the stack trace is printed and null is
   * returned. Because the field stays null, the next call tries again.
   */
  @Nullable
  public final SQLiteDatabase getDatabase() {
    if (database != null) {
      return database;
    }
    try {
      database = helper.getWritableDatabase();
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return database;
  }

  /**
   * Returns false without touching the database when the model is null or the database cannot be
   * opened.
   */
  public boolean insertChunkDownload(ChunkDownloadModel model) {
    if (model == null) {
      return false;
    }
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return false;
    }
    // Only a result of -1 counts as failure. SQLiteDatabase.insert uses -1 for errors such as a
    // duplicate ID, since ID is the primary key and no conflict algorithm is chosen.
    return NBSSQLiteInstrumentation.insert(db, "ChunkDownloadInfo", null, model.toContentValues()) != -1;
  }

  public boolean insertChunkUpload(ChunkUploadModel model) {
    if (model == null) {
      return false;
    }
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return false;
    }
    return NBSSQLiteInstrumentation.insert(db, "ChunkUploadInfo", null, model.toContentValues()) != -1;
  }

  public boolean insertLaunchDownload(LaunchDownloadModel model) {
    if (model == null) {
      return false;
    }
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return false;
    }
    return NBSSQLiteInstrumentation.insert(db, "LaunchDownloadInfo", null, model.toContentValues()) != -1;
  }

  public boolean insertLaunchUpload(LaunchUploadModel model) {
    if (model == null) {
      return false;
    }
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return false;
    }
    return NBSSQLiteInstrumentation.insert(db, "LaunchUploadInfo", null, model.toContentValues()) != -1;
  }


  /**
   * Never returns null: a database that cannot be opened and a query with no matching row both
   * give an empty list, and the result is a new ArrayList owned by the caller.
   */
  public List<ChunkDownloadModel> queryChunkDownloads(String downloadId) {
    List<ChunkDownloadModel> models = new ArrayList<>();
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return models;
    }
    Cursor cursor = null;
    try {

      // Table and column names are formatted into the SQL text, while downloadId is bound to the ?
      // placeholder, so its value is never parsed as SQL.
      cursor = NBSSQLiteInstrumentation.rawQuery(db, String.format("SELECT * FROM %s WHERE %s = ?", "ChunkDownloadInfo", ChunkDownloadModel.ID), new String[] { downloadId });
      // The cursor starts before the first row, so moveToNext reads every row including the first,
      // and an empty cursor skips the loop.
      while (cursor.moveToNext()) {
        ChunkDownloadModel model = new ChunkDownloadModel();
        // getColumnIndex returns -1 for a name the table lacks, so every name read here must match
        // a column that TransferDatabaseHelper creates.
        model.setId(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.ID)));
        model.setUrl(cursor.getString(cursor.getColumnIndex(ChunkDownloadModel.URL)));
        model.setIndex(cursor.getInt(cursor.getColumnIndex(ChunkDownloadModel.INDEX)));
        model.setStartOffset(cursor.getLong(cursor.getColumnIndex(ChunkDownloadModel.START_OFFSET)));
        model.setCurrentOffset(cursor.getLong(cursor.getColumnIndex(ChunkDownloadModel.CURRENT_OFFSET)));
        model.setEndOffset(cursor.getLong(cursor.getColumnIndex(ChunkDownloadModel.END_OFFSET)));
        model.setState(cursor.getInt(cursor.getColumnIndex(ChunkDownloadModel.STATE)));
        model.setTotalLength(cursor.getInt(cursor.getColumnIndex(ChunkDownloadModel.TOTAL_LENGTH)));
        models.add(model);
      }
    } finally {
      // The cursor is closed even when a read throws, and the exception still reaches the caller.
      // If rawQuery itself fails, cursor is still null and nothing is closed.
      if (cursor != null) {
        cursor.close();
      }
    }
    return models;
  }

  public List<ChunkUploadModel> queryChunkUploads(String uploadId) {
    List<ChunkUploadModel> models = new ArrayList<>();
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return models;
    }
    Cursor cursor = null;
    try {
      cursor = NBSSQLiteInstrumentation.rawQuery(db, String.format("SELECT * FROM %s WHERE %s = ?", "ChunkUploadInfo", ChunkUploadModel.ID), new String[] { uploadId });
      while (cursor.moveToNext()) {
        ChunkUploadModel model = new ChunkUploadModel();
        // The id is copied from the argument rather than from the row; the WHERE clause makes the
        // two equal for every returned row.
        model.setId(uploadId);
        model.setHost(cursor.getString(cursor.getColumnIndex(ChunkUploadModel.HOST)));
        model.setIndex(cursor.getInt(cursor.getColumnIndex(ChunkUploadModel.INDEX)));
        model.setStartOffset(cursor.getLong(cursor.getColumnIndex(ChunkUploadModel.START_OFFSET)));
        model.setCurrentOffset(cursor.getLong(cursor.getColumnIndex(ChunkUploadModel.CURRENT_OFFSET)));
        model.setEndOffset(cursor.getLong(cursor.getColumnIndex(ChunkUploadModel.END_OFFSET)));
        model.setState(cursor.getInt(cursor.getColumnIndex(ChunkUploadModel.STATE)));
        model.setTotalLength(cursor.getInt(cursor.getColumnIndex(ChunkUploadModel.TOTAL_LENGTH)));
        models.add(model);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return models;
  }

  public List<LaunchDownloadModel> queryLaunchDownloads(String id) {
    List<LaunchDownloadModel> models = new ArrayList<>();
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return models;
    }
    Cursor cursor = null;
    try {
      cursor = NBSSQLiteInstrumentation.rawQuery(db, String.format("SELECT * FROM %s WHERE %s = ?", "LaunchDownloadInfo", LaunchDownloadModel.ID), new String[] { id });
      while (cursor.moveToNext()) {
        LaunchDownloadModel model = new LaunchDownloadModel();
        model.setId(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.ID)));
        model.setUrl(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.URL)));
        model.setLocalPath(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.LOCAL_PATH)));
        model.setSofar(cursor.getLong(cursor.getColumnIndex(LaunchDownloadModel.SOFAR)));
        model.setTotal(cursor.getLong(cursor.getColumnIndex(LaunchDownloadModel.TOTAL)));
        // Rows inserted without CONNECTION_COUNT read back as 1 because of the column default.
        model.setConnectionCount(cursor.getInt(cursor.getColumnIndex(LaunchDownloadModel.CONNECTION_COUNT)));
        model.setEtag(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.ETAG)));
        model.setLastModified(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.LAST_MODIFIED)));
        // The INTEGER flag becomes a boolean: 0 gives false, and any other value such as 1 gives
        // true.
        model.setSupportBreakPoint(cursor.getInt(cursor.getColumnIndex(LaunchDownloadModel.IS_SUPPORT_BREAK_POINT)) != 0);
        model.setState(cursor.getInt(cursor.getColumnIndex(LaunchDownloadModel.STATE)));
        model.setMD5(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.MD5)));
        models.add(model);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return models;
  }

  public List<LaunchUploadModel> queryLaunchUploads(String uploadId) {
    List<LaunchUploadModel> models = new ArrayList<>();
    SQLiteDatabase db = getDatabase();
    if (db == null) {
      return models;
    }
    Cursor cursor = null;
    try {
      cursor = NBSSQLiteInstrumentation.rawQuery(db, String.format("SELECT * FROM %s WHERE %s = ?", "LaunchUploadInfo", LaunchUploadModel.ID), new String[] { uploadId });
      while (cursor.moveToNext()) {
        LaunchUploadModel model = new LaunchUploadModel();
        // As in queryChunkUploads, uploadId is set directly because every matched row has that ID.
        model.setId(uploadId);
        model.setHost(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.HOST)));
        model.setLocalPath(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.LOCAL_PATH)));
        model.setSofar(cursor.getLong(cursor.getColumnIndex(LaunchUploadModel.SOFAR)));
        model.setTotal(cursor.getLong(cursor.getColumnIndex(LaunchUploadModel.TOTAL)));
        model.setConnectionCount(cursor.getInt(cursor.getColumnIndex(LaunchUploadModel.CONNECTION_COUNT)));
        model.setCompleteTime(cursor.getLong(cursor.getColumnIndex(LaunchUploadModel.COMPLETE_TIME)));
        model.setSupportBreakPoint(cursor.getInt(cursor.getColumnIndex(LaunchUploadModel.IS_SUPPORT_BREAK_POINT)) != 0);
        model.setState(cursor.getInt(cursor.getColumnIndex(LaunchUploadModel.STATE)));
        model.setMD5(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.MD5)));
        model.setUrl(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.URL)));
        models.add(model);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return models;
  }

}
