/*
 * Wraps a progress listener so one message's callback fires at most once per 500 ms; reports in
 * between are dropped, not delayed.
 */
package im.chat.upload.callback

import com.ralsavex.im.sdk.db.bean.MessageVo
import upload.base.UploadProgressListener

/**
 * 回调节流包装器
 */
class ThrottledProgressCallback(
    private val callback: (MessageVo, progress: Double) -> Unit,
    private val message: MessageVo
) : UploadProgressListener {
    /**
     * Starting at 0 lets the first report through.
     */
    private var lastEmitTime = 0L

    override fun onProgress(progress: Double) {
        val now = System.currentTimeMillis()
        // Example: reports at 1000, 1300 and 1600 ms emit at 1000 and 1600 only.
        if (now - lastEmitTime > 500) { // 500ms 更新一次 UI
            callback(message, progress)
            lastEmitTime = now
        }
    }
}
