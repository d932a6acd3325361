/*
 * When the image loader reports the final image, this plays a pulse on the holder's white dot. The
 * pulse runs only if the data is selected and both poi coordinates are nonzero. It cancels any
 * running animation on the dot, scales the dot to 1.6x over 700 ms, and lets ScaleAnimatorListener
 * scale it back.
 */
package h.d0.d.image.animation

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.ralsavex.base.imagepreviewer.common.TopImageData
import com.ralsavex.base.imagepreviewer.luxury.LuxuryLocalTopImageAdapter

class LuxuryFinalImageListener(
    val data: TopImageData,
    val adapter: LuxuryLocalTopImageAdapter,
    val holder: LuxuryLocalTopImageAdapter.LuxuryLocalTopImageViewHolder
) : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(
        id: String,
        imageInfo: ImageInfo?,
        animatable: Animatable?
    ) {
        super.onFinalImageSet(id, imageInfo, animatable)
        // selected == true treats null as false. A coordinate whose text is "0.0", such as a zero
        // Double, skips the animation. For example, poiX 0.0 skips it and poiX 0.5 lets it run.
        if (data.selected == true && data.poiX.toString()
                .equals("0.0") == false && data.poiY.toString()
                .equals("0.0") == false
        ) {
            // 小白点动画
            val whiteDot = holder.whiteDot
            whiteDot.apply {
                clearAnimation()
                // Cancelling the earlier animator triggers its listener's cancel callback, so a
                // pending scale-back from a previous pulse does not start.
                animate().cancel()
                animate().scaleX(1.6f)
                    .scaleY(1.6f)
                    .setDuration(700)
                    .setListener(ScaleAnimatorListener(this))
                    .start()
            }
        }
    }
}
