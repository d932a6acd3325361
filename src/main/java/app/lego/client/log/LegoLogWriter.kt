package app.lego.client.log

import android.text.TextUtils
import com.ralsavex.module.lego.logic.core.LegoClient
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.net.URLEncoder

class LegoLogWriter(client: LegoClient) {
    val client: LegoClient

    init {
        this.client = client
    }

    val tag: String = LegoLogWriter::class.java.simpleName

    fun writeLog(actionLog: ActionLog) {

        val sb = StringBuffer()
        sb.append(actionLog.cookId)
            .append("\u0001")
            .append(actionLog.userid)
            .append("\u0001")
            .append("58IPv4ht")
            .append("\u0001")
            .append("2," + "7_lego")
            .append("\u0001")
            .append("v1.0.2")
            .append("\u0001")
            .append(System.currentTimeMillis())
            .append("\u0001")
            .append(actionLog.cate)       //cate
            .append("\u0001")
            .append(actionLog.city)       //city
            .append("\u0001")
            .append(actionLog.backup)     //backup
            .append("\u0001")
            .append(actionLog.pageType)         //pagetype
            .append("\u0001")
            .append(actionLog.actionType)       //actiontype
            .append("\u0001")
            .append(actionLog.source)           //source
            .append("\u0001")
            .append(actionLog.idPool)           //idPool
            .append("\u0001")
            .append(actionLog.dataPool)         //dataPool
        // The append order above is the column order of the record, so moving or adding a field
        // shifts every later column.
        val content = sb.toString().trim()
        val isOpenClientAction = actionLog.isOpenClient

        if (!TextUtils.isEmpty(content)) {
            try {
                val logDir = client.logDir
                if (!logDir.exists()) {
                    logDir.mkdirs()
                    client.logger.debug(tag, "@W@ writeLogToFile logDir mkdirs")
                }
                val file = if (isOpenClientAction) {
                    File(logDir, "openclient.txt")
                } else {
                    File(logDir, "marking.txt")
                }

                val line = URLEncoder.encode(content, "utf-8") + "\r\n"
                if (!file.exists()) {
                    file.createNewFile()
                }
                var writer: FileWriter? = null
                try {
                    writer = FileWriter(file, true)
                    writer.write(line)
                    writer.flush()
                } catch (t: Throwable) {
                    // a failed append is ignored
                }
                // Close runs even when write or flush threw, and its own IOException is dropped.
                if (writer != null) {
                    try {
                        writer.close()
                    } catch (e: IOException) {
                    }

                }
                client.logger.warn(tag, "@W@ writeLegoLog content** $content")
            } catch (t: Throwable) {
                // Other failures, such as creating the directory or file, are logged here, and the
                // flag step below still runs.
                client.logger.error(t, tag, "@W@ writeLogToFile Error")
            }
        }

        val context = client.context
        //pending-log flag from the cache
        val hasLog = client.kvCache.preferences().getInt("actionlog_haslog", 0) > 0
        // hasLog was read before this call, so the flag saved here does not count toward the check
        // below; the last argument is 1 for open-client records and 2 otherwise.
        client.logTimer.saveLogFlag(context, true, if (isOpenClientAction) 1 else 2)
        if (hasLog) {
            //send now only when due, in immediate mode, or before the immediate-mode deadline
            if (!(client.logTimer.isSendDue(context) || client.reportImmediately.get() || client.reportImmediatelyEndTimestamp.get() > 0 && client.reportImmediatelyEndTimestamp.get() - System.currentTimeMillis() > 0)) {
                // && binds tighter than ||, so the deadline counts only when it is positive and
                // still ahead: end = now + 5000 gives 5000 > 0 and a send, while end = 0 gives
                // none unless another condition holds.
                return
            }
            client.startSendLog(10)
        }
    }
}
