/*
 * Shows the chosen-media list and keeps it in step with the picker's activity-scoped
 * MediaPickerViewModel. Each view creation builds a TemplateListController on the container and
 * calls onCaptureStart. Then each selectMediaFile value goes to removeMedia and each
 * unSelectMediaFile value goes to addMedia. The observers are bound to viewLifecycleOwner, so they
 * stop with the view and are registered again when it is recreated.
 */
package com.ralsavex.module.media.store.picker.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import media.callback.MediaCallback
import com.ralsavex.module.media.store.picker.business.medialist.controller.TemplateListController
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaControllerBinding

internal class MediaStoreControllerFragment : Fragment() {

    /**
     * Replaced on every onCreateView and used only through the MediaCallback interface.
     */
    private var listController: MediaCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        MediaStoreFragmentMediaControllerBinding.inflate(inflater, container, false).also { binding ->
            val list = binding.selectedContainer
            listController = TemplateListController(requireActivity(), viewLifecycleOwner, list)
            listController?.onCaptureStart()
            // 已选资源列表
            val model = ViewModelProvider(activity as ViewModelStoreOwner).get(MediaPickerViewModel::class.java)
            model.selectMediaFile.observe(viewLifecycleOwner, Observer {
                listController?.removeMedia(it)
            })
            model.unSelectMediaFile.observe(viewLifecycleOwner, Observer {
                listController?.addMedia(it)
            })
            // 是否需要设置控制器偏移
            if (model.pickerConfig.imageOptions.description?.isNotEmpty() == true) {
                list.updateLayoutParams<FrameLayout.LayoutParams> {
                    // 50 dp converted to pixels and truncated, e.g. density 2.75 gives 137.
                    topMargin = (binding.root.resources.displayMetrics.density * 50).toInt()
                }
            }
        }.root


}
