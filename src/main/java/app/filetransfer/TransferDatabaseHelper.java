/*
 * Defines and migrates the SQLite schema that stores transfer progress: a summary table and a
 * per-chunk table for downloads, and the same pair for uploads, with column names taken from the
 * model classes' constants. The platform calls onCreate when the database has no schema yet and
 * onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade drops all four tables and
 * calls onCreate, so any version bump discards every saved row. Each statement is sent through
 * either NBSSQLiteInstrumentation.execSQL or plain execSQL, chosen by an instanceof test.
 */
package app.filetransfer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

@NBSInstrumented
public class TransferDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "zztransfer-db";

    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The null CursorFactory selects the default cursors. The file is neither created nor opened
     * here; that happens on the first getWritableDatabase or getReadableDatabase call.
     */
    public TransferDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements go through the NBS instrumentation when db is a SQLiteDatabase
        boolean instrumented = db instanceof SQLiteDatabase;
        {
            StringBuilder sql = new StringBuilder();
            // IF NOT EXISTS leaves an existing table untouched, even if its columns differ from
            // the ones listed here.
            sql.append("CREATE TABLE IF NOT EXISTS LaunchDownloadInfo( ");
            // ID is a VARCHAR primary key, so SQLite rejects a second row with the same ID.
            sql.append(LaunchDownloadModel.ID).append(" VARCHAR PRIMARY KEY, ");
            sql.append(LaunchDownloadModel.URL).append(" VARCHAR, ");
            sql.append(LaunchDownloadModel.LOCAL_PATH).append(" VARCHAR, ");
            sql.append(LaunchDownloadModel.SOFAR).append(" INTEGER, ");
            sql.append(LaunchDownloadModel.TOTAL).append(" INTEGER, ");
            sql.append(LaunchDownloadModel.ETAG).append(" VARCHAR, ");
            sql.append(LaunchDownloadModel.LAST_MODIFIED).append(" VARCHAR, ");
            sql.append(LaunchDownloadModel.IS_SUPPORT_BREAK_POINT).append(" INTEGER, ");
            // Rows whose ContentValues omit this column get 1.
            sql.append(LaunchDownloadModel.CONNECTION_COUNT).append(" INTEGER DEFAULT 1,");
            sql.append(LaunchDownloadModel.STATE).append(" INTEGER,");
            sql.append(LaunchDownloadModel.MD5).append(" VARCHAR)");
            // db's declared type is SQLiteDatabase, so for any non-null db the instanceof test
            // holds and the statement goes through NBSSQLiteInstrumentation.execSQL.
            if (!instrumented) {
                db.execSQL(sql.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql.toString());
            }
        }
        {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ChunkDownloadInfo( ");
            // As in the other tables, ID alone is the primary key, and INDEX is not part of it.
            sql.append(ChunkDownloadModel.ID).append(" VARCHAR PRIMARY KEY, ");
            sql.append(ChunkDownloadModel.URL).append(" VARCHAR, ");
            sql.append(ChunkDownloadModel.INDEX).append(" INTEGER, ");
            sql.append(ChunkDownloadModel.START_OFFSET).append(" INTEGER, ");
            sql.append(ChunkDownloadModel.CURRENT_OFFSET).append(" INTEGER, ");
            sql.append(ChunkDownloadModel.END_OFFSET).append(" INTEGER,");
            sql.append(ChunkDownloadModel.STATE).append(" INTEGER,");
            sql.append(ChunkDownloadModel.TOTAL_LENGTH).append(" INTEGER)");
            if (!instrumented) {
                db.execSQL(sql.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql.toString());
            }
        }
        {
            StringBuilder sql = new StringBuilder();
            // Upload summaries have HOST and COMPLETE_TIME in place of ETAG and LAST_MODIFIED, and
            // end with a URL column.
            sql.append("CREATE TABLE IF NOT EXISTS LaunchUploadInfo( ");
            sql.append(LaunchUploadModel.ID).append(" VARCHAR PRIMARY KEY, ");
            sql.append(LaunchUploadModel.HOST).append(" VARCHAR, ");
            sql.append(LaunchUploadModel.LOCAL_PATH).append(" VARCHAR, ");
            sql.append(LaunchUploadModel.SOFAR).append(" INTEGER, ");
            sql.append(LaunchUploadModel.TOTAL).append(" INTEGER, ");
            sql.append(LaunchUploadModel.COMPLETE_TIME).append(" INTEGER, ");
            sql.append(LaunchUploadModel.IS_SUPPORT_BREAK_POINT).append(" INTEGER, ");
            sql.append(LaunchUploadModel.CONNECTION_COUNT).append(" INTEGER DEFAULT 1,");
            sql.append(LaunchUploadModel.STATE).append(" INTEGER,");
            sql.append(LaunchUploadModel.MD5).append(" VARCHAR,");
            sql.append(LaunchUploadModel.URL).append(" VARCHAR)");
            if (!instrumented) {
                db.execSQL(sql.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql.toString());
            }
        }
        {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ChunkUploadInfo( ");
            // Same layout as ChunkDownloadInfo, except that HOST takes the place of URL.
            sql.append(ChunkUploadModel.ID).append(" VARCHAR PRIMARY KEY, ");
            sql.append(ChunkUploadModel.HOST).append(" VARCHAR, ");
            sql.append(ChunkUploadModel.INDEX).append(" INTEGER, ");
            sql.append(ChunkUploadModel.START_OFFSET).append(" INTEGER, ");
            sql.append(ChunkUploadModel.CURRENT_OFFSET).append(" INTEGER, ");
            sql.append(ChunkUploadModel.END_OFFSET).append(" INTEGER,");
            sql.append(ChunkUploadModel.STATE).append(" INTEGER,");
            sql.append(ChunkUploadModel.TOTAL_LENGTH).append(" INTEGER)");
            if (!instrumented) {
                db.execSQL(sql.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql.toString());
            }
        }
    }

    /**
     * Runs inside the platform's upgrade transaction and does no per-version migration, so
     * oldVersion and newVersion are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean instrumented = db instanceof SQLiteDatabase;
        if (!instrumented) {
            // DROP TABLE IF EXISTS lets this run even when a table was never created.
            db.execSQL("DROP TABLE IF EXISTS LaunchDownloadInfo");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS LaunchDownloadInfo");
        }
        if (!instrumented) {
            db.execSQL("DROP TABLE IF EXISTS ChunkDownloadInfo");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ChunkDownloadInfo");
        }
        if (!instrumented) {
            db.execSQL("DROP TABLE IF EXISTS LaunchUploadInfo");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS LaunchUploadInfo");
        }
        if (!instrumented) {
            db.execSQL("DROP TABLE IF EXISTS ChunkUploadInfo");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ChunkUploadInfo");
        }
        // Recreating only after the drops matters: with the tables still present, onCreate's IF
        // NOT EXISTS would keep the old layout.
        onCreate(db);
    }
}
