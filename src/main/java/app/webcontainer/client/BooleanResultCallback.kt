/*
 * Bridges a WebView script result into a suspended coroutine, resuming with true only for the
 * exact string "1"; any other value, including null, gives false.
 */
package app.webcontainer.client

import android.webkit.ValueCallback
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with whether the script returned "1".
 */
class BooleanResultCallback<T>(private val continuation: CancellableContinuation<Boolean?>) : ValueCallback<String?> {
    override fun onReceiveValue(result: String?) {
        // This check skips resuming a continuation that was already cancelled or completed.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success("1" == result))
        }
    }
}
