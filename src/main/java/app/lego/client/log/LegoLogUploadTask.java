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

/**
 * Final step of a log upload. It clears the sending flag, removes files, records the outcome and
 * answers the waiting callbacks. If callbacks queued up in the meantime, it starts another send.
 */
public final class LegoLogUploadTask implements Runnable {
    public final LogSender owner;
    public final String response;
    public final Context context;
    public final File logZip;
    public final File logDir;
    public final boolean success;

    public LegoLogUploadTask(LogSender logSender, boolean z, String str, Context context, File file, File file2) {
        this.owner = logSender;
        this.success = z;
        this.response = str;
        this.context = context;
        this.logZip = file;
        this.logDir = file2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogSender logSender = this.owner;
        boolean z = this.success;
        String str = this.response;
        Context context = this.context;
        File file = this.logZip;
        File file2 = this.logDir;
        Intrinsics.checkNotNullParameter(logSender, "this$0");
        Intrinsics.checkNotNullParameter(str, "$response");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(file, "$logZip");
        Intrinsics.checkNotNullParameter(file2, "$logDir");
        // Cleared before any step below that could throw.
        logSender.setSending(false);
        if (z) {
            Boolean bool;
            // A delete that throws becomes null in the log line instead of aborting. Null means it
            // threw; false means it returned false.
            try {
                bool = file.delete();
            } catch (Throwable th) {
                bool = null;
            }
            Boolean bool2;
            try {
                bool2 = FilesKt.deleteRecursively(file2);
            } catch (Throwable th2) {
                bool2 = null;
            }
            logSender.getLogger().debug(logSender.getLogTag(), "@s@ sendLegoLog zip send successful, response=" + str + ", logZipDelete=" + bool + ", logDirDelete=" + bool2);
            // On success the upload flag is cleared and the send time is stored.
            logSender.getLegoClient().logTimer.saveLogFlag(context, false, logSender.getLogType());
            ActionLogHelper actionLogHelper2 = logSender.getLegoClient().logTimer;
            Objects.requireNonNull(actionLogHelper2);
            Intrinsics.checkNotNullParameter(context, "context");
            LegoKVCache legoKVCache2 = actionLogHelper2.client.kvCache;
            long currentTimeMillis = System.currentTimeMillis();
            Objects.requireNonNull(legoKVCache2);
            Intrinsics.checkNotNullParameter(context, "context");
            legoKVCache2.logger.debug(legoKVCache2.tag, "saveLong  %s = %d ", "actionlog_sendlog_time", currentTimeMillis);
            SharedPreferences.Editor editor2 = legoKVCache2.preferences().edit();
            Intrinsics.checkNotNullExpressionValue(editor2, "sp.edit()");
            editor2.putLong("actionlog_sendlog_time", currentTimeMillis);
            // commit() writes synchronously, so the time is saved before the callbacks fire.
            editor2.commit();
            logSender.dispatchCallbackAndClear(logSender.getSendingCallbackList(), true, "\u4e0a\u4f20\u6210\u529f");
        } else {
            // On failure the upload flag is set to true and only the zip is deleted; logDir is
            // kept.
            logSender.getLegoClient().logTimer.saveLogFlag(context, true, logSender.getLogType());
            Boolean bool3;
            try {
                bool3 = file.delete();
            } catch (Throwable th3) {
                bool3 = null;
            }
            logSender.getLogger().debug(logSender.getLogTag(), "@s@ sendLegoLog failed, response=" + str + ", logZipDelete=" + bool3);
            logSender.dispatchCallbackAndClear(logSender.getSendingCallbackList(), false, "\u4e0a\u4f20\u5931\u8d25: " + str);
        }
        List<StatusCallback> list = logSender.getPending();
        // A null pending list is replaced with an empty one, so the field is never null after this
        // runs.
        List<StatusCallback> arrayList = list == null ? new ArrayList() : list;
        logSender.setPending(arrayList);
        // Callbacks that arrived during this upload trigger a new send.
        if (!arrayList.isEmpty()) {
            logSender.getLegoClient().startSendLog(11, null);
        }
    }
}
