/*
 * Keeps a globally settable ImageLoader and builds load options for an image view, passing null as
 * the second argument.
 */
package image.loader

import android.widget.ImageView
import com.ralsavex.module.media.store.picker.common.ImageLoadOptions

object ImageLoadOptionsFactory {

    @JvmField
    var imageLoader: ImageLoader? = null

    @JvmStatic
    fun optionsOf(imageView: ImageView): ImageLoadOptions = ImageLoadOptions(imageView, null)

}
