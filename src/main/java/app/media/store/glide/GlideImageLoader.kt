package app.media.store.glide

import android.net.Uri
import android.widget.ImageView
import com.ralsavex.module.media.store.picker.common.ImageLoadOptions
import h.e.a.g_2
import image.loader.ImageLoader

class GlideImageLoader : ImageLoader {
    override fun load(imageView: ImageView, options: ImageLoadOptions) {
        val glide: g_2 = h.e.a.b.e(imageView.context)
        val uri: Uri = options.uri
        val request =
            glide.k().E(uri).j(null).e(options.placeholder)
        // The size is applied only when both width and height are set; otherwise the request is
        // built without one.
        val width = options.width
        val height = options.height
        (if (width != null && height != null) request.h(width, height) else request).C(
            imageView
        )
    }
}
