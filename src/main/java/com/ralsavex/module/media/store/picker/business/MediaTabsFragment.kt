/*
 * Builds the picker's tab bar from two view models obtained from the activity, so other fragments
 * of that activity share them. The bar's visibility follows the selected-media list and the
 * video-recording flag. Each tab button is shown or hidden by pickerConfig. Changes to tabPosition
 * are posted to MediaTabSelectionUpdater. Clicks go to three listeners that are given the tabs
 * model.
 */
package com.ralsavex.module.media.store.picker.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.media.store.picker.click.MediaTabFirstClickListener
import app.media.store.picker.click.MediaTabSecondClickListener
import app.media.store.picker.click.MediaTabSelectionUpdater
import app.media.store.picker.click.MediaTabThirdClickListener
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaTabsBinding

internal class MediaTabsFragment : Fragment() {

    companion object {
        const val initialTab = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return MediaStoreFragmentMediaTabsBinding.inflate(inflater, container, false).also { binding ->
            // model
            val model = ViewModelProvider(requireActivity()).get(MediaPickerViewModel::class.java)
            // Activity scope lets the click listeners and the updater see the same tabPosition.
            val tabsModel = ViewModelProvider(requireActivity()).get(MediaStoreViewModel::class.java)
            // 监听已选择多媒体列表的变化
            model.selectedMediaFiles.observe(viewLifecycleOwner, Observer {
                // 有预选资源时选中列表非空才展示tabs，否则选中列表为空才展示tabs
                setViewVisibility(binding.root, if (model.hasPresetFiles()) !it.isNullOrEmpty() else it.isNullOrEmpty())
                // 模板中已不在选中列表里的资源通知取消选中
                val templateMediaList = model.templateMediaList.value?.map { i -> i.obtainMedia() } ?: mutableListOf()
                // A null template list becomes empty, so with no selection the sizes match and
                // nothing is sent.
                val selectedMediaFiles = it
                // Only the counts are compared, so a list with the same size but different items
                // sends no notices.
                if (templateMediaList.size == selectedMediaFiles.size) return@Observer
                // Example: template [A, B, C] and selection [A, C] leave [B], so unSelectMediaFile
                // is set to B. MediaStoreControllerFragment passes that value to addMedia.
                templateMediaList.subtract(selectedMediaFiles.toSet()).toList().forEach { media ->
                    model.unSelectMediaFile.value = media
                }
            })
            // 值为true时隐藏tab栏
            model.videoRecordStarted.observe(viewLifecycleOwner, Observer {
                // The bar shows again when the flag turns false.
                setViewVisibility(binding.root, !it)
            })
            // 配置样式
            val config = model.pickerConfig
            val enableImageAlbum = config.imageOptions.supportAlbum
            // The video album flag is read from loadOptions.
            val enableGallery = config.loadOptions.supportAlbum
            binding.imageCapture.visibility = if (config.imageOptions.supportCapture) View.VISIBLE else View.GONE
            // Video capture depends on enableRecord, not on a capture flag.
            binding.videoCapture.visibility = if (config.loadOptions.enableRecord) View.VISIBLE else View.GONE
            // The picker tab stays if either the image or the video album is enabled.
            binding.mediaPicker.visibility = if (enableImageAlbum || enableGallery) View.VISIBLE else View.GONE
            // tab状态
            tabsModel.tabPosition.observe(viewLifecycleOwner, Observer { selected ->
                binding.tabContainer.post(MediaTabSelectionUpdater(selected, binding, this))
            })
            // tab点击事件
            binding.mediaPicker.setOnClickListener(MediaTabFirstClickListener(tabsModel))
            // Like the other tabs, clicks only hand the shared model to the listener.
            binding.imageCapture.setOnClickListener(MediaTabSecondClickListener(tabsModel))
            binding.videoCapture.setOnClickListener(MediaTabThirdClickListener(tabsModel))
        }.root
    }

    /**
     * Maps true to VISIBLE and false to GONE, so a hidden bar takes no layout space.
     */
    private fun setViewVisibility(view: View, visibility: Boolean) {
        // Skips the assignment when the view already has the target state.
        if (view.visibility == if (visibility) View.VISIBLE else View.GONE) return
        view.visibility = if (visibility) View.VISIBLE else View.GONE
    }


}
