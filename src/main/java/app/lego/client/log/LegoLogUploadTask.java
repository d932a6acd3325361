/*
 * Finishes one log upload attempt for a LogSender, given whether it succeeded and the server
 * response. It clears the sender's sending state, deletes the zip (and on success the source log
 * directory too), saves a log flag for the sender's log type, and notifies and clears the
 * callbacks waiting on this send. On success it also stores the current time under
 * "actionlog_sendlog_time" in the client's SharedPreferences. Last, if callbacks are pending, it
 * asks the client to start another send.
 */
package app.lego.client.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsavex.module.lego.logic.core.LegoClient;
import com.ralsavex.module.lego.logic.core.LegoKVCache;

import app.bridge.callback.StatusCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class LegoLogUploadTask implements Runnable {
    public final LogSender owner;
    public final String response;
    public final Context context;
    public final File logZip;
    public final File logDir;
    /**
     * Outcome of the upload; it chooses between the success path and the failure path in run.
     */
    public final boolean success;

    public LegoLogUploadTask(LogSender logSender, boolean success, String response, Context context, File logZip, File logDir) {
        this.owner = logSender;
        this.success = success;
        this.response = response;
        this.context = context;
        this.logZip = logZip;
        this.logDir = logDir;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogSender logSender = this.owner;
        boolean success = this.success;
        String response = this.response;
        Context context = this.context;
        File logZip = this.logZip;
        File logDir = this.logDir;
        Intrinsics.checkNotNullParameter(logSender, "this$0");
        Intrinsics.checkNotNullParameter(response, "$response");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(logZip, "$logZip");
        Intrinsics.checkNotNullParameter(logDir, "$logDir");
        // Cleared before either path runs, so the sending state is reset whatever the outcome.
        logSender.setSending(false);
        if (success) {
            Boolean logZipDeleted;
            // Each delete is wrapped so that a thrown exception does not stop the task; the result
            // is then logged as null instead of true or false.
            try {
                logZipDeleted = logZip.delete();
            } catch (Throwable th) {
                logZipDeleted = null;
            }
            Boolean logDirDeleted;
            try {
                // On success the whole log directory is removed recursively, not just the zip.
                logDirDeleted = FilesKt.deleteRecursively(logDir);
            } catch (Throwable th2) {
                logDirDeleted = null;
            }
            logSender.getLogger().debug(logSender.getLogTag(), "@s@ sendLegoLog zip send successful, response=" + response + ", logZipDelete=" + logZipDeleted + ", logDirDelete=" + logDirDeleted);
            // On success the log flag for this log type is saved as false; the failure path saves
            // it as true.
            logSender.getLegoClient().logTimer.saveLogFlag(context, false, logSender.getLogType());
            ActionLogHelper actionLogHelper = logSender.getLegoClient().logTimer;
            Objects.requireNonNull(actionLogHelper);
            Intrinsics.checkNotNullParameter(context, "context");
            LegoKVCache legoKVCache = actionLogHelper.client.kvCache;
            long currentTimeMillis = System.currentTimeMillis();
            Objects.requireNonNull(legoKVCache);
            Intrinsics.checkNotNullParameter(context, "context");
            legoKVCache.logger.debug(legoKVCache.tag, "saveLong  %s = %d ", "actionlog_sendlog_time", currentTimeMillis);
            SharedPreferences.Editor editor = legoKVCache.preferences().edit();
            Intrinsics.checkNotNullExpressionValue(editor, "sp.edit()");
            editor.putLong("actionlog_sendlog_time", currentTimeMillis);
            // commit writes synchronously, so the timestamp is stored before the callbacks below
            // run.
            editor.commit();
            logSender.dispatchCallbackAndClear(logSender.getSendingCallbackList(), true, "\u4e0a\u4f20\u6210\u529f");
        } else {
            // On failure only the zip is deleted and logDir is kept; the message handed to the
            // callbacks carries the server response.
            logSender.getLegoClient().logTimer.saveLogFlag(context, true, logSender.getLogType());
            Boolean logZipDeleted;
            try {
                logZipDeleted = logZip.delete();
            } catch (Throwable th3) {
                logZipDeleted = null;
            }
            logSender.getLogger().debug(logSender.getLogTag(), "@s@ sendLegoLog failed, response=" + response + ", logZipDelete=" + logZipDeleted);
            logSender.dispatchCallbackAndClear(logSender.getSendingCallbackList(), false, "\u4e0a\u4f20\u5931\u8d25: " + response);
        }
        List<StatusCallback> list = logSender.getPending();
        // A null pending list is replaced with an empty one and stored back, so later reads get a
        // non-null list.
        List<StatusCallback> arrayList = list == null ? new ArrayList() : list;
        logSender.setPending(arrayList);
        // Callbacks still pending after this send trigger a new send request with code 11.
        if (!arrayList.isEmpty()) {
            logSender.getLegoClient().startSendLog(11, null);
        }
    }
}
