/*
 * Loads an image into a view using the given load options.
 */
package image.loader

import android.widget.ImageView
import com.ralsavex.module.media.store.picker.common.ImageLoadOptions

interface ImageLoader {

    fun load(view: ImageView, imgOptions: ImageLoadOptions)
}
