/*
 * Holds per-request image settings and hands itself, with its target view, to the loader from
 * ImageLoadOptionsFactory when load is called.
 */
package com.ralsavex.module.media.store.picker.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import image.loader.ImageLoadOptionsFactory

class ImageLoadOptions(private val target: ImageView?, context: Context?) {
    var uri: Uri? = null
    var placeholder: Drawable? = null
    /** Shown when the image can't be loaded. */
    var failed: Drawable? = null
    var width: Int? = null
    var height: Int? = null
    fun resize(width: Int, height: Int): ImageLoadOptions {
        this.width = width
        this.height = height
        // Returning this lets resize be chained before load.
        return this
    }

    fun load() {
        // With no target or no loader registered, load does nothing.
        target?.apply {
            ImageLoadOptionsFactory.imageLoader?.load(this, this@ImageLoadOptions)
        }
    }

    var onLoadResult: (Bitmap?) -> Unit = {}
}
