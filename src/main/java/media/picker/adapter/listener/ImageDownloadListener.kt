/*
 * Shows the progress and outcome of a preview image download in a zoomable view and the fragment's
 * progress wheel. Every callback first checks that the view's current load task still carries this
 * listener's image id, so a late download for an image the view has moved on from is ignored. On
 * completion the downloaded file is shown and the task is marked complete. On progress the wheel
 * is updated. On error a failure image is shown, the task is marked failed, and a toast appears
 * only if the fragment is resumed.
 */
package media.picker.adapter.listener

import android.view.View
import com.davemorrissey.labs.subscaleview.ImageSource
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageDetailFragment
import com.ralsavex.module.subsamplingscaleimageview.ZZSubsamplingScaleImageView
import app.filetransfer.task.listener.DownloadListener2
import app.util3.AppUtils
import app.toast.ToastStyle
import java.io.File

class ImageDownloadListener(
    private val imageView: ZZSubsamplingScaleImageView,
    // 防止加载错乱
    private val imageId: String,
    private val fragment: PreviewImageDetailFragment,
    private val file: File
) : DownloadListener2() {

    override fun onComplete(launchDownloadModel: LaunchDownloadModel) {
        if (!imageView.imageLoadTask.isSameId(imageId)) {
            return
        }
        fragment.binding?.progressWheel?.visibility = View.GONE
        imageView.setImage(ImageSource.uri(file.absolutePath))
        imageView.imageLoadTask.imageStatus = ZZSubsamplingScaleImageView.LoadTask.STATUS_LOAD_COMPLETE
    }

    override fun onProgress(launchDownloadModel: LaunchDownloadModel) {
        if (!imageView.imageLoadTask.isSameId(imageId)) {
            return
        }
        // Divides sofar by total and maps the result to degrees for the wheel and to a percentage
        // for its text; for example, 250 of 1000 gives 90 and "25%".
        val fraction = launchDownloadModel.sofar.toFloat() / launchDownloadModel.total
        val progress = Math.round(360 * fraction)
        val progressStr = Math.round(fraction * 100)
        fragment.binding?.progressWheel?.run {
            setProgress(progress)
            setText("$progressStr%")
        }

    }

    override fun onError(launchDownloadModel: LaunchDownloadModel, e: Exception?, statCode: Int) {
        if (!imageView.imageLoadTask.isSameId(imageId)) {
            return
        }
        fragment.binding?.progressWheel?.visibility = View.GONE
        imageView.setImage(ImageSource.resource(R.drawable.media_store_image_failure))
        imageView.imageLoadTask.imageStatus = ZZSubsamplingScaleImageView.LoadTask.STATUS_LOAD_ERROR
        if (fragment.resumed) {
            AppUtils.makeToastWithType("图片下载失败",
                ToastStyle.DEFAULT).show()
        }
    }

}
