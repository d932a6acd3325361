/*
 * Reacts to a zoomable preview image's load events for the detail fragment. It hides the progress
 * wheel when the image is ready or fails to load. On a preview load error it also swaps in the
 * failure image. Loaded, tile-error and preview-released events are ignored.
 */
package media.picker.adapter.listener

import android.view.View
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageDetailFragment
import com.ralsavex.module.subsamplingscaleimageview.ZZSubsamplingScaleImageView

class PreviewImageEventListener (
    private val fragment: PreviewImageDetailFragment,
    private val view: ZZSubsamplingScaleImageView
): SubsamplingScaleImageView.OnImageEventListener {
    override fun onReady() {
        fragment.binding?.progressWheel?.visibility = View.GONE
    }

    override fun onImageLoaded() {
        // nothing
    }

    override fun onPreviewLoadError(e: Exception) {
        view.setImage(ImageSource.resource(R.drawable.media_store_image_failure))
        fragment.binding?.progressWheel?.visibility = View.GONE
    }

    /**
     * Unlike a preview error, this leaves the view's image as it is and only hides the wheel.
     */
    override fun onImageLoadError(e: Exception) {
        fragment.binding?.progressWheel?.visibility = View.GONE
    }

    override fun onTileLoadError(e: Exception) {
    }

    override fun onPreviewReleased() {
    }

}
