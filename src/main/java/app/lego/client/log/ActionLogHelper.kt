/*
 * Uses the client's key-value preferences to decide whether action logs are due to be sent, and to
 * keep a bit mask stored under "actionlog_haslog". isSendDue only reads the last send time, while
 * saveLogFlag reads, changes and commits the mask.
 */
package app.lego.client.log

import android.content.Context
import com.ralsavex.module.lego.logic.core.LegoClient

class ActionLogHelper(@JvmField val client: LegoClient) {
    @JvmField
    val tag: String = ActionLogHelper::class.java.simpleName

    fun isSendDue(context: Context): Boolean {
        var sendInterval = client.reportInterval.get().toLong()
        // A zero or negative report interval falls back to two minutes, which is 120000 ms.
        if (sendInterval <= 0) {
            sendInterval = (2 * 60 * 1000).toLong()
        }
        var isOverTime: Boolean
        val lastSendTime = client.kvCache.preferences().getLong(
            "actionlog_sendlog_time",
            0L
        )
        // With no stored send time, lastSendTime is 0, so t is the whole current epoch time and
        // the log counts as due.
        val t = System.currentTimeMillis() - lastSendTime
        isOverTime = t > sendInterval

        client.logger.debug(
            tag,
            "isOverTime=" + isOverTime + ", lastSendTime=" + lastSendTime + " interval=" + sendInterval
        )
        return isOverTime
    }

    fun saveLogFlag(context: Context, hasLog: Boolean, flag: Int) {
        val haslog = client.kvCache.preferences().getInt(
            "actionlog_haslog",
            0
        )
        // hasLog为true时置上flag位，否则清除flag位
        val result = (if (hasLog) flag else 0) or (flag.inv() and haslog)
        val cache = client.kvCache
        cache.logger.debug(cache.tag, "saveInt %s = %d ", "actionlog_haslog", result)
        val editor = cache.preferences().edit()
        editor.putInt("actionlog_haslog", result)
        editor.commit()
    }
}
