/*
 * Same 500 ms throttle as ThrottledProgressCallback: a report reaches the callback only when over
 * 500 ms have passed since the last emitted one.
 */
package im.chat.upload.callback

import com.ralsavex.im.sdk.db.bean.MessageVo
import upload.base.UploadProgressListener

class ThrottledProgressListener(
    private val callback: (MessageVo, progress: Double) -> Unit,
    private val message: MessageVo
) : UploadProgressListener {
    private var lastEmitTime = 0L

    override fun onProgress(progress: Double) {
        val now = System.currentTimeMillis()
        // Strict comparison, so a report exactly 500 ms after the last emit is skipped.
        if (now - lastEmitTime > 500) { // 500ms 更新一次 UI
            callback(message, progress)
            lastEmitTime = now
        }
    }
}
