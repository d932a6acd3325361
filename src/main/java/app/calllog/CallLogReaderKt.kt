package app.calllog

import android.content.Context
import android.database.Cursor
import android.provider.CallLog
import android.provider.ContactsContract
import com.welbelix.supermancall.core.hardware.sim.SimCallLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Trims, then keeps only ASCII digits, e.g. "+1 (555) 010-2" gives "15550102". Null input gives
 * "", not null.
 */
fun stripNonDigits(t: String?): String? {
    return runCatching {
        val sb = StringBuilder()
        t?.trim()?.forEach {
            if (it in '0'..'9') {
                sb.append(it)
            }
        }
        return@runCatching sb.toString()
    }.onFailure {
        it.printStackTrace()
    }.getOrNull()
}

fun readContacts(context: Context): List<SimCallLog> {
    val ret = arrayListOf<SimCallLog>()
    var cursor =
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            null,
            null,
            "sort_key"
        )
    // A null cursor or one with no rows gives an empty list.
    if (cursor?.moveToFirst() == true) {
        do {
            val mobile =
                stripNonDigits(cursor.columnValue(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER), 1,) as? String)
            ret.add(SimCallLog().apply { phone = mobile})
        } while (cursor.moveToNext())
    }
    cursor?.close()
    return ret
}

// columnType: 1 = String, 2 = Int, 3 = Long
fun Cursor.columnValue(columnIndex: Int, columnType: Int): Any? {
    return when (columnType) {
        1 -> try {
            getString(columnIndex)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        2 -> try {
            getInt(columnIndex)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        3 -> try {
            getLong(columnIndex)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        else -> null
    }
}

fun readCallLogs(context: Context): List<SimCallLog> {
    val ret = arrayListOf<SimCallLog>()
    var cursor =
        context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            null,
            null,
            null,
            "${CallLog.Calls.DATE} DESC"
        )
    if (cursor?.moveToFirst() == true) {
        do {
            val phone =
                stripNonDigits(cursor.columnValue(cursor.getColumnIndex(CallLog.Calls.NUMBER), 1) as? String)
            // A row without a date gets a null date and is still added, because the cutoff below
            // needs a date.
            val date =
                cursor.columnValue(cursor.getColumnIndex(CallLog.Calls.DATE), 3) as? Long
            val dateStr = date.formatDate()
            // Entries are sorted newest first; stop at the first call older than 24 hours
            if (date != null && System.currentTimeMillis() - date > 1L * 60 * 60 * 24 * 1000) {
                break
            }
            val type = cursor.columnValue(cursor.getColumnIndex(CallLog.Calls.TYPE), 2,) as? Int?
            ret.add(SimCallLog().apply {
                this.phone = phone
                this.date = date
                this.dateStr = dateStr
                this.type = type
                this.callType = 2
            })
        } while (cursor.moveToNext())
    }
    // The break above also reaches this close.
    cursor?.close()
    return ret
}

/**
 * Uses a fixed GMT+08:00 zone whatever the device zone is, so 0L gives "1970-01-01 08:00:00". A
 * null receiver gives null.
 */
fun Long?.formatDate(): String? {
    this ?: return null
    return runCatching {
        val date = Date(this)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).apply {
            timeZone = TimeZone.getTimeZone("GMT+08:00")
        }
        return@runCatching format.format(date)
    }.onFailure {
        it.printStackTrace()
    }.getOrNull()
}
