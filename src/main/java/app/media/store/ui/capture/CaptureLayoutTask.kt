/*
 * Sizes the capture page's bottom area from the measured root dimensions, then publishes the
 * chosen height to the activity-scoped MediaPickerViewModel.
 */
package app.media.store.ui.capture

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.ralsavex.module.media.store.picker.business.imagecapture.ImageCaptureFragment
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel

/**
 *  @describe 按 4:3 取景器计算相机页底部区域高度并同步到 ViewModel
 */
internal class CaptureLayoutTask(fragment: ImageCaptureFragment) : Runnable {
    @JvmField
    val fragment: ImageCaptureFragment
    override fun run() {
        // Uses measured sizes, so the result only makes sense after layout; a null binding throws.
        val realHeight: Int = fragment.binding!!.root.measuredHeight
        val realWidth: Int = fragment.binding!!.root.measuredWidth
        // Converts 232 dp to pixels. Example: 1080x2340 at density 3 gives 696 here and 2340 -
        // 1440 = 900 below, so the content grows to 900. At a height of 2000 the remainder is 560,
        // which leaves the content alone.
        val realBottomLayoutHeight: Int =
            (232 * fragment.resources.displayMetrics.density).toInt()
        // 取景器按宽度 4:3 显示后剩余的底部高度
        val bottomLayoutHeight: Int = realHeight - realWidth * 4 / 3
        fragment.binding!!.overlayView.visibility = View.VISIBLE
        // 剩余高度大于默认底部高度时，底部内容区撑满剩余高度
        if (bottomLayoutHeight > realBottomLayoutHeight) {
            val bottomLayoutContent: View = fragment.binding!!.bottomLayoutContent
            val param: ConstraintLayout.LayoutParams =
                bottomLayoutContent.layoutParams as ConstraintLayout.LayoutParams
            param.height = bottomLayoutHeight
            bottomLayoutContent.layoutParams = param
        }
        val viewModel: MediaPickerViewModel =
            ViewModelProvider(fragment.requireActivity()).get(MediaPickerViewModel::class.java)
        // Stores the larger of the two heights in selectedCount, for example 696 in the 560 case.
        viewModel.selectedCount.value = Math.max(bottomLayoutHeight, realBottomLayoutHeight)
    }

    init {
        this.fragment = fragment
    }
}
