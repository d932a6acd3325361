/*
 * Keeps an image view at the loaded image's aspect ratio without changing its layout width or
 * height.
 */
package com.ralsavex.uilib.image

import android.content.Context
import android.util.AttributeSet
import com.facebook.imagepipeline.image.ImageInfo

/**
 * 根据宽高比自动伸缩的View
 */
class ZZRatioDraweeView : ZZWrapContentDraweeView {
    constructor(content: Context) : super(content)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun resizeToImage(imageInfo: ImageInfo?) {
        imageInfo?.let {
            // A 400x200 image gives 2.0; the float division keeps fractions such as 4/3.
            aspectRatio = it.width.toFloat() / it.height
        }
    }
}
