/*
 * Controller listener that calls resizeToImage on its view for both final and intermediate images,
 * so progressive loads reach the view before completion.
 */
package app.image.fresco

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.ralsavex.uilib.image.ZZWrapContentDraweeView

/**
 * Passes the final and intermediate image info on to the ZZWrapContentDraweeView.
 */
class WrapContentImageListener(private val view: ZZWrapContentDraweeView) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
        // imageInfo may be null and is passed on as is, while id and animatable are ignored.
        view.resizeToImage(imageInfo)
    }

    override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
        view.resizeToImage(imageInfo)
    }

}
