/*
 * Passes upload progress on to a lambda at most once per 500 ms and drops the updates in between.
 */
package chat.message.storage

import upload.base.UploadProgressListener

class ProgressThrottle(
	private val onProgress: (Double) -> Unit,
) : UploadProgressListener {
	private var lastReportTime = 0L

	override fun onProgress(progress: Double) {
		val curTime = System.currentTimeMillis()
		// The first update always gets through, because lastReportTime starts at 0.
		if (curTime - lastReportTime > 500) {// 0.5s
			onProgress.invoke(progress)
			lastReportTime = curTime
		}
	}
}
