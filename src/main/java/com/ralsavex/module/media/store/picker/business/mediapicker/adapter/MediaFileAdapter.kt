/*
 * Binds the grid of pickable media files and reads the current selection from MediaPickerViewModel
 * at bind time. Videos get a play icon and a rounded duration but no checkbox, and are masked
 * while any file is selected. Other files get a checkbox that shows either template membership or
 * the selection order. Selection state is read only during binding, so cells change only after
 * they are bound again.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListAdapter
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import image.loader.ImageLoadOptionsFactory
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterMediaFileBinding
import java.util.Locale
import media.picker.adapter.listener.MediaFileClickListener
import media.picker.adapter.listener.MediaFileSelectListener

@NBSInstrumented
class MediaFileAdapter(val mediaPickerViewModel: MediaPickerViewModel,
                       val onClickItem: (MediaFile) -> Unit,
                       val onClickItemCheckBox: (MediaFile, Boolean) -> Unit)
    : ObservableListAdapter<MediaFile, RecyclerView.ViewHolder>() {

    /**
     * Read once from the view model at construction; when true, non-video files use the template
     * checkbox instead of the numbered one.
     */
    var presetFiles: Boolean = mediaPickerViewModel.hasPresetFiles()

    /**
     * Edge length in pixels for both the image's layout size and its decode size; it starts at 0,
     * which gives images zero width and height until a caller sets it.
     */
    var itemSize: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        holder as MediaFileViewHolder
        val file = items?.getOrNull(position) as MediaFile? ?: return
        holder.viewBinding.run {
            setMediaFile(file)
            // This label is hidden for every file type.
            mimeTypeText.visibility = View.GONE
            if (file.isVideo()) {
                mediaFilePlay.visibility = View.VISIBLE
                mediaDuration.visibility = View.VISIBLE
                mediaFileCheckboxContainer.visibility = View.GONE
                // Videos are masked while any file is selected
                val selectedMediaList = mediaPickerViewModel.selectedMediaFiles.value
                if (selectedMediaList.isNullOrEmpty()) {
                    mediaFileDisableMask.visibility = View.GONE
                } else {
                    mediaFileDisableMask.visibility = View.VISIBLE
                }
                // The cast relies on isVideo() being true only for VideoFile instances; any other
                // type would throw here.
                val durationMillis = (file as VideoFile).duration
                // Rounded to the nearest second
                val duration = run {
                    // For example, 61500 ms gives 61 with remainder 500, which is not below 500,
                    // so the result is 62 s; 59499 ms stays 59 s.
                    val temp = durationMillis / 1000
                    if (durationMillis % 1000 < 500) temp else temp + 1
                }
                // Minutes are not capped at 60: 62 s shows 01:02 and 3725 s shows 62:05.
                mediaDuration.text = String.format(Locale.CHINESE, "%02d:%02d", duration / 60, duration % 60)
            } else {
                mediaFilePlay.visibility = View.GONE
                mediaDuration.visibility = View.GONE
                mediaFileCheckboxContainer.visibility = View.VISIBLE
                mediaFileDisableMask.visibility = View.GONE
                if (presetFiles) {
                    mediaFileCheckbox.background = ContextCompat.getDrawable(
                        mediaFileCheckbox.context,
                        R.drawable.media_store_icon_album_template_checkbox
                    )
                    // Template mode marks membership only and sets no number text; a null list or
                    // a file missing from it gives -1, so the box is unselected.
                    val index = mediaPickerViewModel.templateMediaList.value?.map { it.mediaFile }?.indexOf(file) ?: -1
                    mediaFileCheckbox.isSelected = index >= 0
                } else {
                    mediaFileCheckbox.background = ContextCompat.getDrawable(
                        mediaFileCheckbox.context,
                        R.drawable.media_store_ic_circle_checkbox
                    )
                    // The position in the selection list gives the order number: the third
                    // selected file shows 3, and an unselected file gets an empty label.
                    val index = mediaPickerViewModel.selectedMediaFiles.value?.indexOf(file) ?: -1
                    mediaFileCheckbox.isSelected = index >= 0
                    mediaFileCheckbox.text = if (index >= 0) "${index + 1}" else ""
                }
            }

            // Assigning layoutParams back, rather than only changing the fields, makes the view
            // lay itself out again at itemSize.
            mediaFileImage.layoutParams = mediaFileImage.layoutParams.apply {
                height = itemSize
                width = itemSize
            }
            ImageLoadOptionsFactory.optionsOf(mediaFileImage).apply {
                val context = mediaFileImage.context
                uri = InternalCacheMgr.resolveUri(file)
                placeholder = ContextCompat.getDrawable(context, R.drawable.media_store_image_failure)
                resize(itemSize, itemSize)
            }.load()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DataBindingUtil.inflate<MediaStoreAdapterMediaFileBinding>(
            LayoutInflater.from(parent.context),
            R.layout.media_store_adapter_media_file,
            parent, false
        ).run {
            MediaFileViewHolder(this)
        }.also {
            it.viewBinding.mediaFileImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
            // Listeners are attached once per holder and receive the adapter and the holder rather
            // than a file.
            it.viewBinding.mediaFileImage.setOnClickListener(MediaFileClickListener(this, it))
            it.viewBinding.mediaFileCheckboxContainer.setOnClickListener(MediaFileSelectListener(this, it))
        }
    }
}
