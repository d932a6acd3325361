package com.ralsavex.module.selector.bean

import android.graphics.Bitmap

/** A media-store image (id, path, name, time), its decoded thumbnail once loaded, or a url. */
data class MediaSrcBean(
    val id: Long?,
    val srcPath: String?,
    val name: String?,
    val time: String?,
    var bitMap: Bitmap?,
    val url: String?
)
