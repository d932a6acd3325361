/*
 * Decodes raw bytes into a HangUpNotify with its Wire adapter. decode reports success only when a
 * message was parsed, and toString prints the message or an empty string.
 */
package app.im.notify2

import app.im.response.BaseResponse2
import com.ralsavex.im.module.data.pb.notify.HangUpNotify
import java.io.IOException

class HangUpNotifyResp : BaseResponse2() {
    var hangUpNotify: HangUpNotify? = null

    override fun decode(data: ByteArray?): Boolean {
        if (data == null) {
            // Null data counts as success and leaves hangUpNotify unchanged.
            return true
        }
        try {
            hangUpNotify = HangUpNotify.ADAPTER.decode(data)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return hangUpNotify != null
    }

    override fun toString(): String {
        return hangUpNotify?.toString() ?: ""
    }
}
