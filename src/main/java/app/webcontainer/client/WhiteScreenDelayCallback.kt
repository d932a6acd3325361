/*
 * Extracts the white-screen-delay value from a comma-separated script result and resumes the
 * waiting coroutine with that text.
 */
package app.webcontainer.client

import android.webkit.ValueCallback
import kotlinx.coroutines.CancellableContinuation

class WhiteScreenDelayCallback<T>(private val continuation: CancellableContinuation<String?>) : ValueCallback<String?> {
    override fun onReceiveValue(result: String?) {
        // 1. 处理首尾引号,以及多余的转义符.
        var result = result as String
        if (result.length > 1 && result[0] == '"' && result[result.length - 1] == '"') {
            result = result.substring(1, result.length - 1)
        }
        result = result.replace("\\\"", "\"")
        // 2. 解析 white-screen-delay 的具体值.
        val split = result.split(",")
        var timeConfig: String? = null
        // Only the first entry containing the key is used, and later matches are ignored.
        for (s in split) {
            if (s.contains("white-screen-delay=")) {
                timeConfig = s
                break
            }
        }
        // let runs even on null, so an active coroutine always resumes. For example,
        // "a=1,white-screen-delay=300" yields "300", and a missing key yields null.
        timeConfig?.split("=")?.getOrNull(1).let {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(it))
            }
        }
    }
}
