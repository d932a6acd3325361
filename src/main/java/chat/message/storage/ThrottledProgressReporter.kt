/*
 * Forwards a progress value only when more than 500 ms have passed since the last forwarded call,
 * and drops the others.
 */
package chat.message.storage

import upload.base.UploadProgressListener

/**
 * 带有节流功能的进度上报器
 * 确保 onProgress 回调在 500ms 内最多被调用一次。
 */
class ThrottledProgressReporter : UploadProgressListener {
    private val onProgress: (Double) -> Unit
    private var lastReportTime: Long = 0

    constructor(onProgress: (Double) -> Unit) {
        this.onProgress = onProgress
    }

    override fun onProgress(progress: Double) {
        val currentTime = System.currentTimeMillis()
        // Calls at t, t+300 and t+501 forward only the first and third.
        if (currentTime - lastReportTime > 500) {
            onProgress.invoke(progress)
            lastReportTime = currentTime
        }
    }
}
