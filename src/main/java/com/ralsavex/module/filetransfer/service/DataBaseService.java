/*
 * Carries out database writes for the transfer module on the IntentService worker thread.
 * enqueueOperation packs an action, a target and a Bundle into an Intent. onHandleIntent reads
 * them back and dispatches on the two strings, taking the model Parcelable from "model" and the
 * row key from "taskId". The actions are inserts, deletes by id, an insert-or-update, and removal
 * of a task's chunk rows by regenerated chunk ids. IntentService handles its queued intents one at
 * a time, but the fallback path runs the work at once on the caller's thread, outside that queue.
 */
package com.ralsavex.module.filetransfer.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

import app.filetransfer.TransferDao;
import app.filetransfer.TransferManager;
import app.download.launch.ChunkIdGenerator;
import im.common.ImHelper;
import app.text.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 启动服务更新数据库信息
 */

public class DataBaseService extends IntentService {
    /**
     * The name given to super labels the worker thread that IntentService creates.
     */
    public DataBaseService() {
        super("DataBaseService");
    }

    /**
     * actionType is "insert", "delete", "modify" or "removeAll". targetType is "launchDownload",
     * "chunkDownload", "launchUpload" or "chunkUpload". Any exception while starting the service
     * is printed, and that operation then runs directly on the calling thread.
     */
    public static void enqueueOperation(String actionType, String targetType, Bundle bundle) {
        // Declared outside the try so the catch can reuse it. If building the Intent itself
        // throws, it stays null and the operation is dropped after the stack trace.
        Intent intent = null;
        try {
            intent = new Intent(TransferManager.appContext, DataBaseService.class);
            intent.putExtra("databaseOperation", true);
            intent.putExtra("bundle", bundle);
            intent.putExtra("actionType", actionType);
            intent.putExtra("targetType", targetType);

            // startService can throw when the system refuses to start the service, which sends
            // control to the fallback below.
            TransferManager.appContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (intent != null) {
                // This instance is made with new, not by the system, and is never attached to a
                // Context. It works here because onHandleIntent only reads the intent and static
                // TransferManager state.
                new DataBaseService().onHandleIntent(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // The flag marks intents built by enqueueOperation; any other intent is ignored.
        if (intent == null || !intent.getBooleanExtra("databaseOperation", false)) {
            return;
        }

        // Every action reads its inputs from this bundle, so a missing bundle ends the request
        // before dispatch.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }

        String actionType = intent.getStringExtra("actionType");
        String targetType = intent.getStringExtra("targetType");

        // Insert picks the model class from the target. An unknown target or a missing model does
        // nothing.
        if (null != actionType && actionType.equals("insert")) {
            if (TextUtils.equals("launchDownload", targetType)) {
                LaunchDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.Holder.INSTANCE.getDao().insertLaunchDownload(model);
                }
            } else if (TextUtils.equals("chunkDownload", targetType)) {
                ChunkDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.Holder.INSTANCE.getDao().insertChunkDownload(model);
                }
            } else if (TextUtils.equals("launchUpload", targetType)) {
                LaunchUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.Holder.INSTANCE.getDao().insertLaunchUpload(model);
                }
            } else if (TextUtils.equals("chunkUpload", targetType)) {
                ChunkUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.Holder.INSTANCE.getDao().insertChunkUpload(model);
                }
            }
        } else if (null != actionType && actionType.equals("delete")) {
            String id = bundle.getString("taskId");
            // An id the helper reports as empty ends the delete before any table is touched.
            if (ImHelper.isEmptyString(id)) {
                return;
            }

            if (TextUtils.equals("launchDownload", targetType)) {
                SQLiteDatabase db = TransferManager.Holder.INSTANCE.getDao().getDatabase();
                if (db != null) {
                    // Deletes only rows whose id column equals the task id, which is bound as a
                    // parameter rather than spliced into the SQL.
                    NBSSQLiteInstrumentation.delete(db, "LaunchDownloadInfo", StringHelper.appendTwoStrings(new StringBuilder(), LaunchDownloadModel.ID, " = ?"), new String[]{id});
                }
            }
            // Each target is tested in its own if, not else-if. Only one can match because
            // targetType is a single string.
            if (TextUtils.equals("chunkDownload", targetType)) {
                SQLiteDatabase db = TransferManager.Holder.INSTANCE.getDao().getDatabase();
                if (db != null) {
                    NBSSQLiteInstrumentation.delete(db, "ChunkDownloadInfo", StringHelper.appendTwoStrings(new StringBuilder(), ChunkDownloadModel.ID, " = ?"), new String[]{id});
                }
            }
            if (TextUtils.equals("launchUpload", targetType)) {
                SQLiteDatabase db = TransferManager.Holder.INSTANCE.getDao().getDatabase();
                if (db != null) {
                    NBSSQLiteInstrumentation.delete(db, "LaunchUploadInfo", StringHelper.appendTwoStrings(new StringBuilder(), LaunchDownloadModel.ID, " = ?"), new String[]{id});
                }
            }
            if (TextUtils.equals("chunkUpload", targetType)) {
                SQLiteDatabase db = TransferManager.Holder.INSTANCE.getDao().getDatabase();
                if (db != null) {
                    NBSSQLiteInstrumentation.delete(db, "ChunkUploadInfo", StringHelper.appendTwoStrings(new StringBuilder(), LaunchDownloadModel.ID, " = ?"), new String[]{id});
                }
            }
        } else if (null != actionType && actionType.equals("modify")) {
            // Modify is an insert-or-update keyed by taskId. When the query for that id returns an
            // empty list, the model is inserted; otherwise the matching rows are overwritten.
            String id = bundle.getString("taskId");
            if (TextUtils.equals("launchDownload", targetType)) {
                LaunchDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferDao dao = TransferManager.Holder.INSTANCE.getDao();
                    List<LaunchDownloadModel> list = dao.queryLaunchDownloads(id);
                    if (ImHelper.isEmptyList(list)) {
                        dao.insertLaunchDownload(model);
                    } else {
                        SQLiteDatabase db = dao.getDatabase();
                        if (db != null) {
                            // The update writes every column from toContentValues, id included,
                            // onto the rows selected by taskId.
                            NBSSQLiteInstrumentation.update(db, "LaunchDownloadInfo", model.toContentValues(), StringHelper.appendTwoStrings(new StringBuilder(), LaunchDownloadModel.ID, " = ? "), new String[]{id});
                        }
                    }
                }
            } else if (TextUtils.equals("chunkDownload", targetType)) {
                ChunkDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferDao dao = TransferManager.Holder.INSTANCE.getDao();
                    List<ChunkDownloadModel> list = dao.queryChunkDownloads(id);
                    if (ImHelper.isEmptyList(list)) {
                        dao.insertChunkDownload(model);
                    } else {
                        SQLiteDatabase db = dao.getDatabase();
                        if (db != null) {
                            NBSSQLiteInstrumentation.update(db, "ChunkDownloadInfo", model.toContentValues(), StringHelper.appendTwoStrings(new StringBuilder(), ChunkDownloadModel.ID, " = ? "), new String[]{id});
                        }
                    }
                }
            } else if (TextUtils.equals("launchUpload", targetType)) {
                LaunchUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferDao dao = TransferManager.Holder.INSTANCE.getDao();
                    List<LaunchUploadModel> list = dao.queryLaunchUploads(id);
                    if (ImHelper.isEmptyList(list)) {
                        dao.insertLaunchUpload(model);
                    } else {
                        SQLiteDatabase db = dao.getDatabase();
                        if (db != null) {
                            NBSSQLiteInstrumentation.update(db, "LaunchUploadInfo", model.toContentValues(), StringHelper.appendTwoStrings(new StringBuilder(), LaunchUploadModel.ID, " = ? "), new String[]{id});
                        }
                    }
                }
            } else if (TextUtils.equals("chunkUpload", targetType)) {
                ChunkUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferDao dao = TransferManager.Holder.INSTANCE.getDao();
                    List<ChunkUploadModel> list = dao.queryChunkUploads(id);
                    if (ImHelper.isEmptyList(list)) {
                        dao.insertChunkUpload(model);
                    } else {
                        SQLiteDatabase db = dao.getDatabase();
                        if (db != null) {
                            NBSSQLiteInstrumentation.update(db, "ChunkUploadInfo", model.toContentValues(), StringHelper.appendTwoStrings(new StringBuilder(), ChunkUploadModel.ID, " = ? "), new String[]{id});
                        }
                    }
                }
            }
        } else if (null != actionType && actionType.equals("removeAll")) {
            // For launchDownload and launchUpload, removeAll deletes that task's chunk rows, not
            // the task row itself. Chunk ids are not stored in the bundle. They are regenerated
            // from finalUrl and each chunk number by the transfer policy, which must be a
            // ChunkIdGenerator or the cast throws ClassCastException.
            if (TextUtils.equals("launchDownload", targetType)) {
                String finalUrl = bundle.getString("finalUrl");
                // getInt returns 0 when the key is absent, so the loop does not run, ids stays
                // empty and nothing is deleted.
                int count = bundle.getInt("connectionCount");
                SQLiteDatabase db = TransferManager.Holder.INSTANCE.getDao().getDatabase();
                if (db != null) {
                    StringBuilder sb = new StringBuilder();

                    ArrayList<String> ids = new ArrayList<>();
                    List<ChunkDownloadModel> models;
                    ArrayList<String> delIds = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        // Chunk numbers are 1-based: i = 0 asks for the id of chunk 1.
                        String id = ((ChunkIdGenerator) TransferManager.Holder.INSTANCE.getPolicy()).generate(finalUrl, String.valueOf(i + 1));
                        models = TransferManager.Holder.INSTANCE.getDao().queryChunkDownloads(id);

                        if (models.size() > 0) {
                            ids.add(id);
                            // Only ids that still have rows join the where clause. With count 3
                            // and rows for chunks 1 and 3, sb is "id = ? or id = ? or ", which is
                            // trimmed below to "id = ? or id = ? " with whereArgs [id1, id3].
                            sb.append(ChunkDownloadModel.ID).append(" = ? or ");
                            delIds.add(id);
                        }
                    }

                    String table = "ChunkDownloadInfo";
                    // 去掉末尾多余的 "or "
                    String whereClause = sb.length() > 3 ? sb.substring(0, sb.length() - 3).toString() : sb.toString();
                    // There is one argument per placeholder, in the same order, since both were
                    // appended together in the loop.
                    String[] whereArgs = ids.toArray(new String[0]);

                    // 空条件会删除整张表，没有匹配的分段时不删除
                    if (!ids.isEmpty()) {
                        NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
                    }
                }
            } else if (TextUtils.equals("launchUpload", targetType)) {
                // Upload chunks use a key built from host and md5 instead of a URL. They then
                // follow the same 1-based regenerate, filter and delete steps as the download
                // branch.
                String host = bundle.getString("host");
                String md5 = bundle.getString("md5");
                int count = bundle.getInt("connectionCount");
                TransferDao manager = TransferManager.Holder.INSTANCE.getDao();
                SQLiteDatabase db = manager.getDatabase();
                if (db != null) {
                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> ids = new ArrayList<>();
                    ArrayList<String> delIds = new ArrayList<>();
                    List<ChunkUploadModel> uploadModels;

                    for (int i = 0; i < count; i++) {
                        String id = ((ChunkIdGenerator) TransferManager.Holder.INSTANCE.getPolicy()).generate(StringHelper.concatTwo(host, md5), String.valueOf(i + 1));
                        uploadModels = TransferManager.Holder.INSTANCE.getDao().queryChunkUploads(id);

                        if (uploadModels.size() > 0) {
                            ids.add(id);
                            sb.append(ChunkUploadModel.ID).append(" = ? or ");
                            delIds.add(id);
                        }
                    }
                    String table = "ChunkUploadInfo";
                    // Drops the trailing "or " as in the download branch. With no matches sb is
                    // empty and the clause stays empty, and the guard below keeps that empty
                    // clause from reaching delete.
                    String whereClause = sb.length() > 3 ? sb.substring(0, sb.length() - 3).toString() : sb.toString();
                    String[] whereArgs = ids.toArray(new String[0]);

                    // 空条件会删除整张表，没有匹配的分段时不删除
                    if (!ids.isEmpty()) {
                        NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
                    }
                }
            }
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
