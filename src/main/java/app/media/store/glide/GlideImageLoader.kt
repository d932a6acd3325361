/*
 * Implements ImageLoader with Glide: each load call builds a request for the options' uri, bound
 * to the view's context, with the failed drawable shown on error and the placeholder shown while
 * loading.
 */
package app.media.store.glide

import android.net.Uri
import android.widget.ImageView
import com.ralsavex.module.media.store.picker.common.ImageLoadOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import image.loader.ImageLoader

class GlideImageLoader : ImageLoader {
    override fun load(imageView: ImageView, options: ImageLoadOptions) {
        val glide: RequestManager = Glide.with(imageView.context)
        val uri: Uri? = options.uri
        val request =
            glide.load(uri).error(options.failed).placeholder(options.placeholder)
        // A fixed pixel size is applied only when both width and height are set; if either is null
        // the request is sent without override.
        val width = options.width
        val height = options.height
        (if (width != null && height != null) request.override(width, height) else request).into(
            imageView
        )
    }
}
