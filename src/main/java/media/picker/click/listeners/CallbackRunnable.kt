package media.picker.click.listeners

import android.graphics.Bitmap
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.EditImageFragment
import kotlin.jvm.internal.Ref

/**
 * Reads result when run, so a bitmap set after posting is delivered.
 */
class CallbackRunnable (private val fragment: EditImageFragment, private val result: Ref.ObjectRef<Bitmap>
): Runnable {
    override fun run() {
        fragment.resultCallback?.invoke(result.element)
    }
}
