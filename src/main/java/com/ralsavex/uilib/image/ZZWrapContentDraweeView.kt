/*
 * Sizes an image view to the image it loads. Each setImageURI call builds a new controller that
 * carries this view's single image listener, replaces the previous controller and autoplays
 * animations; resizeToImage copies the image size into the layout and can be overridden.
 */
package com.ralsavex.uilib.image

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import app.image.fresco.WrapContentImageListener
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * 自动设置宽高
 */
open class ZZWrapContentDraweeView : ZZSimpleDraweeView {
    /**
     * Created once per view and attached to every controller that setImageURI builds.
     */
    private val controllerListener: ControllerListener<ImageInfo> =
        WrapContentImageListener(this)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    open fun resizeToImage(imageInfo: ImageInfo?) {
        imageInfo?.let {
            layoutParams.width = it.width
            layoutParams.height = it.height
            // A 300x150 image gets layout width 300, height 150 and ratio 2.0.
            aspectRatio = it.width.toFloat() / it.height
        }
    }

    override fun setImageURI(imageUri: Uri?, callerContext: Any?) {
        // The caller context is set only when non-null; the old controller is handed over so the
        // builder can reuse it.
        val controller = (controllerBuilder as PipelineDraweeControllerBuilder)
            .setControllerListener(controllerListener)
            .apply { callerContext?.let { setCallerContext(it) } }
            .setUri(imageUri)
            .setAutoPlayAnimations(true)
            .setOldController(this.controller)
            .build()
        setController(controller)
    }
}
