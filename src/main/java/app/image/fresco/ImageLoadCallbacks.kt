/*
 * Shared registry of ImageSetListener callbacks. The LinkedHashSet drops duplicates and keeps
 * insertion order, and @JvmField exposes it to Java as a static field.
 */
package app.image.fresco

import com.facebook.imagepipeline.image.ImageInfo
import com.ralsavex.uilib.image.ZZSimpleDraweeView

object ImageLoadCallbacks {

    interface ImageSetListener {
        fun onImageSet(view: ZZSimpleDraweeView, originUri: String?, currentUri: String?, info: ImageInfo?)
    }

    @JvmField
    val callbacks: MutableSet<ImageSetListener> = LinkedHashSet()
}
