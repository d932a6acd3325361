/*
 * Shows the files picked during capture as a horizontal strip and keeps the capture button look
 * and the title and close button visibility in step with that list. onCaptureStart must run first:
 * it builds the observable list, wires the strip's adapter and a UI listener to it, and stores it
 * in selectedFiles. Removing a file from the strip and removeMedia post a copied list to the
 * activity's MediaPickerViewModel, and clearSelection reloads the list from that view model.
 * release drops the list, after which the callbacks that read selectedFiles return early.
 */
package com.ralsavex.module.media.store.picker.business.medialist.controller

import android.app.Activity
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.widget.recyclerview.MediaStoreRectItemDecoration
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListChangedListener
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.EditImageActivity
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageSelectedAdapter
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentImageCaptureBinding
import media.callback.MediaCallback

class CommonMediaListController(
    val hostActivity: Activity,
    val binding: MediaStoreFragmentImageCaptureBinding
) : MediaCallback {
    /**
     * Null until onCaptureStart runs and again after release; removeMedia and clearSelection do
     * nothing while it is null.
     */
    var selectedFiles: ObservableArrayList<MediaFile>? = null

    override fun onCaptureStart() {
        // The view model is scoped to the host activity; the cast throws if hostActivity is not a
        // ViewModelStoreOwner.
        val viewModel = ViewModelProvider(hostActivity as ViewModelStoreOwner)[MediaPickerViewModel::class.java]
        val selectedMediaFiles = ObservableArrayList<MediaFile>()
        // The first callback opens the editor at the tapped item's index in the live list; the
        // second removes the item and publishes the remaining files.
        val selectedAdapter = PreviewImageSelectedAdapter(null, { _: Int, item: MediaFile ->
            EditImageActivity.start(
                hostActivity,
                selectedMediaFiles,
                selectedMediaFiles.indexOf(item),
                false,
                viewModel.pickerConfig.imageOptions.editOptions?.supportDelete ?: false
            )
        }, { _: Int, item: MediaFile ->
            selectedMediaFiles.remove(item)
            // A copy is posted so later changes to the observable list do not alter the value
            // observers receive.
            viewModel.selectedMediaFiles.postValue(ArrayList(selectedMediaFiles))
        })
        (binding.photoList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.photoList.layoutManager = LinearLayoutManager(binding.photoList.context, RecyclerView.HORIZONTAL, false)
        binding.photoList.adapter = selectedAdapter
        binding.photoList.clipToPadding = false
        // Converts 2dp to pixels, rounding to the nearest pixel; for example, density 2.75 gives
        // 5.5 + 0.5 = 6.
        val itemOffset = (binding.photoList.resources.displayMetrics.density * 2 + 0.5f).toInt()
        binding.photoList.addItemDecoration(MediaStoreRectItemDecoration(itemOffset, 0, itemOffset, 0))
        selectedMediaFiles.addOnListChangedCallback(selectedAdapter.listChangedCallback)
        selectedMediaFiles.addOnListChangedCallback(object :
            ObservableListChangedListener<MediaFile>() {
            override fun onChanged(sender: ObservableList<MediaFile>?) {
                val count = sender?.size ?: 0
                // With maxSelectedCount 9, nine or more files switch the overlay to the disabled
                // capture drawable.
                if (count >= viewModel.pickerConfig.imageOptions.maxSelectedCount) {
                    binding.overlayView.setBackgroundResource(R.drawable.media_store_btn_capture_disable)
                } else {
                    binding.overlayView.setBackgroundResource(R.drawable.media_store_btn_capture)
                }
                binding.titleText.visibility = if (count > 0) View.VISIBLE else View.GONE
                // The close button is shown only while exactly one file is in the list.
                binding.closeButton.visibility = if (count == 1) View.VISIBLE else View.GONE
            }
        })
        selectedFiles = selectedMediaFiles
    }

    override fun addMedia(imageFile: MediaFile) {
    }

    override fun removeMedia(imageFile: MediaFile) {
        val selectedMediaFiles = selectedFiles ?: return
        // Appends the given file, then posts a copy of the whole list to the view model.
        selectedMediaFiles.add(imageFile)
        ViewModelProvider(hostActivity as ViewModelStoreOwner).get(MediaPickerViewModel::class.java).selectedMediaFiles.postValue(
            ArrayList(selectedMediaFiles)
        )
    }

    override fun clearSelection() {
        val selectedMediaFiles = selectedFiles ?: return
        // Clears first, then refills from the view model's last value, so the strip matches the
        // shared selection; if that value is null the list stays empty.
        selectedMediaFiles.clear()
        (ViewModelProvider(hostActivity as ViewModelStoreOwner).get(MediaPickerViewModel::class.java).selectedMediaFiles.value)?.let {
            selectedMediaFiles.addAll(
                it
            )
        }
    }

    override fun release() {
        // Only the reference is dropped; the callbacks registered in onCaptureStart stay attached
        // to the old list.
        selectedFiles = null
    }
}
