/*
 * Decodes raw bytes into a UniversalMessageNotify with its Wire adapter. decode reports success
 * only when a message was parsed, and toString prints that message or an empty string.
 */
package app.im.notify2

import app.im.response.BaseResponse2
import com.ralsavex.im.module.data.pb.notify.UniversalMessageNotify
import java.io.IOException

class UniversalMessageNotifyResp : BaseResponse2() {
    var universalMessageNotify: UniversalMessageNotify? = null

    override fun decode(data: ByteArray?): Boolean {
        if (data == null) {
            // Null data counts as success and leaves universalMessageNotify unchanged.
            return true
        }
        try {
            universalMessageNotify = UniversalMessageNotify.ADAPTER.decode(data)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return universalMessageNotify != null
    }

    override fun toString(): String {
        return universalMessageNotify?.toString() ?: ""
    }
}
