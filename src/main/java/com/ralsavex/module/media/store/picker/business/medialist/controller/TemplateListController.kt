/*
 * Drives a horizontal strip of template slots for the media picker, where each slot is a
 * TemplateMediaData that may or may not hold media. onCaptureStart must run first, because it
 * builds the observable list and the adapter that the other callbacks need, and addMedia and
 * removeMedia return early until then. State is shared through MediaPickerViewModel: its
 * templateMediaList is seeded from the configured templates, copied into the local list, and
 * reposted as a snapshot after each change. Its templateMediaCount decides when one more slot is
 * appended.
 */
package com.ralsavex.module.media.store.picker.business.medialist.controller

import android.app.Activity
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.widget.recyclerview.MediaStoreRectItemDecoration
import com.ralsavex.module.media.store.picker.business.EditImageActivity
import com.ralsavex.module.media.store.picker.business.medialist.TemplateMediaData
import com.ralsavex.module.media.store.picker.business.medialist.TemplateSelectedAdapter
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import media.callback.MediaCallback

class TemplateListController(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val selectedContainer: RecyclerView
) : MediaCallback {

    /**
     * This is the same list instance the adapter displays. It stays null until onCaptureStart, so
     * clearSelection does nothing before then.
     */
    private var selectedItems: ObservableArrayList<TemplateMediaData>? = null

    private var adapter: TemplateSelectedAdapter? = null

    /**
     * The initial highlighted slot, read from the picker config and passed to the adapter.
     */
    private var selectedIndex = 0

    override fun onCaptureStart() {
        val mediaPickerViewModel =
            ViewModelProvider(activity as ViewModelStoreOwner).get(MediaPickerViewModel::class.java)
        selectedIndex = mediaPickerViewModel.pickerConfig.imageOptions.selectedIndex
        val list = ObservableArrayList<TemplateMediaData>()
        val adapter = TemplateSelectedAdapter(selectedIndex, { holder, item ->
            if (item.hasMedia()) {
                // Only filled slots are collected, so the index is a position among media rather
                // than among slots. For example, with slots [A, empty, B], tapping B opens [A, B]
                // at index 1.
                val mediaList = list.map { it.obtainMedia() }.filterNotNull()
                val selectMedia = item.obtainMedia()
                val indexOf = mediaList.indexOf(selectMedia)
                EditImageActivity.start(
                    activity,
                    mediaList,
                    indexOf,
                    true,
                    mediaPickerViewModel.pickerConfig.imageOptions.editOptions?.supportDelete ?: false,
                    mediaPickerViewModel.pickerConfig.imageOptions.editOptions
                )
            } else {
                mediaPickerViewModel.selectTemplate(item)
            }
        }, { holder, item ->
            mediaPickerViewModel.templateMediaList.postValue(ArrayList(list))
            mediaPickerViewModel.selectTemplate(item)
        }, { holder, item ->
            mediaPickerViewModel.selectTemplate(item)
        })
        selectedContainer.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            clipToPadding = false
            val spacing =
                (2 * resources.displayMetrics.density + 0.5f).toInt()
            addItemDecoration(MediaStoreRectItemDecoration(spacing, 0, spacing, 0))
        }

        // 初始化多媒体数据
        var templateMediaList = mediaPickerViewModel.templateMediaList.value
        if (templateMediaList.isNullOrEmpty()) {
            val templates = mediaPickerViewModel.pickerConfig.imageOptions.templates
            // The first template flagged autoAdd is copied, so reset() leaves the configured
            // template untouched. It is stored as templateModel, the model for slots appended
            // later.
            val defaultTemplate = templates?.firstOrNull { it.autoAdd == true }?.copy()
            mediaPickerViewModel.templateModel = defaultTemplate?.apply {
                reset()
            }
            // When templates is null the view model value is left unchanged, so no slots may be
            // shown.
            templates?.let { list ->
                templateMediaList = list.map { TemplateMediaData(it) }.toMutableList()
                mediaPickerViewModel.templateMediaList.value = templateMediaList
            }
        }

        // 添加已选的多媒体数据
        mediaPickerViewModel.templateMediaList.value?.let {
            list.addAll(it)
            adapter.items = list
            // Selects the entry at index selectedIndex, or null when the list has no more than
            // selectedIndex entries.
            val selected = it.getOrNull(selectedIndex)
            mediaPickerViewModel.selectTemplate(selected)
        }

        // 列表变化回调交给适配器
        list.addOnListChangedCallback(adapter.listChangedCallback)

        // 已选数量等于列表长度时，追加一个新模板
        mediaPickerViewModel.templateMediaCount.observe(activity as LifecycleOwner, { selectedCount ->
            val templateCount = mediaPickerViewModel.pickerConfig.imageOptions.maxSelectedCount
            // A slot is appended only while below maxSelectedCount and when every existing slot is
            // counted. For example, with a maximum of 9 and 3 slots, a count of 3 adds and selects
            // slot 3.
            if (selectedCount < templateCount) {
                val mediaList = mediaPickerViewModel.templateMediaList.value
                if (selectedCount == mediaList?.size) {
                    val template =
                        mediaPickerViewModel.templateModel
                    template?.let {
                        adapter.selectedPosition = selectedCount
                        list.add(TemplateMediaData(it.copy()))
                    }
                }
            }
        })

        selectedItems = list
        this.adapter = adapter
    }

    override fun addMedia(imageFile: MediaFile) {
        val adapter = adapter ?: return
        val selectList = selectedItems ?: return
        val realPic = imageFile.uri.toString()
        // A slot holding a file matches by equality. An empty slot matches when its template
        // realPic equals the file's uri string.
        val index = adapter.items?.indexOfFirst {
            if (it.mediaFile != null) {
                it.mediaFile == imageFile
            } else {
                it.template.realPic == realPic
            }
        }
        if (index != null && index != -1) {
            val removeItem = adapter.getItem(index)
            // The old position is redrawn before the selection moves, so its highlight is cleared.
            adapter.notifyItemChanged(adapter.selectedPosition)
            // The matched slot is emptied of both its file and its realPic, then selected and
            // reported through onSelectItem.
            removeItem?.apply {
                mediaFile = null
                template.realPic = null
            }
            adapter.selectedPosition = index
            adapter.notifyItemChanged(adapter.selectedPosition)
            val selectData = adapter.getItem(adapter.selectedPosition)!!
            adapter.onSelectItem(adapter.selectedPosition, selectData)
        }
        // The snapshot is posted even when no slot matched.
        ViewModelProvider(activity as ViewModelStoreOwner).get(MediaPickerViewModel::class.java)
            .templateMediaList.postValue(ArrayList(selectList))
    }

    override fun clearSelection() {
        // Rebuilds the list from the view model value, and each change reaches the adapter through
        // the registered callback.
        selectedItems?.let { items ->
            items.clear()
            val mediaPickerViewModel =
                ViewModelProvider(activity as ViewModelStoreOwner).get(MediaPickerViewModel::class.java)
            mediaPickerViewModel.templateMediaList.value?.let {
                items.addAll(it)
            }
        }
    }

    override fun removeMedia(imageFile: MediaFile) {
        val adapter = adapter ?: return
        val selectList = selectedItems ?: return
        // A selectedPosition of -1 means no slot is current, and then only the snapshot is posted.
        if (adapter.selectedPosition != -1) {
            val item = adapter.getItem(adapter.selectedPosition)
            item?.let { data ->
                imageFile.templateName = data.template.text
                data.mediaFile = imageFile
                data.template.realPic = null
            }
            adapter.notifyItemChanged(adapter.selectedPosition)

            // Scans forward from the current slot and wraps around. Because the range includes
            // itemCount, the last step revisits the start; with 4 slots and slot 2 selected, it
            // visits 2, 3, 0, 1, 2.
            for (index in 0..adapter.itemCount) {
                val position =
                    (adapter.selectedPosition + index) % adapter.itemCount
                val item = adapter.getItem(position)
                if (item != null && !item.hasMedia()) {
                    adapter.selectedPosition = position
                    adapter.notifyItemChanged(position)
                    val selectData = adapter.getItem(adapter.selectedPosition)!!
                    adapter.onSelectItem(adapter.selectedPosition, selectData)
                    break
                }
                // Reaching the final step without finding an empty slot leaves nothing selected.
                if (index == adapter.itemCount) {
                    adapter.selectedPosition = -1
                }
            }
        }
        ViewModelProvider(activity as ViewModelStoreOwner).get(MediaPickerViewModel::class.java)
            .templateMediaList.postValue(ArrayList(selectList))
    }

    override fun release() {
        // Dropping the adapter makes addMedia and removeMedia return early, while selectedItems is
        // kept.
        adapter = null
    }

}
