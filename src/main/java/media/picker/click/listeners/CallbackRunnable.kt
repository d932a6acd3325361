/*
 * When run, passes the result file to the edit fragment's result callback; if no callback is set,
 * nothing happens.
 */
package media.picker.click.listeners

import java.io.File
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.EditImageFragment

class CallbackRunnable (private val fragment: EditImageFragment, private val result: File
): Runnable {
    override fun run() {
        fragment.resultCallback?.invoke(result)
    }
}
