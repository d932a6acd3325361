/*
 * Shows the chosen media files as a strip of square thumbnails with rounded corners, and marks the
 * one equal to selectedFile. Each view holder gets its styling and click listeners once, when it
 * is created, and each listener receives this adapter and the holder. Binding only sets the mark
 * and loads the thumbnail.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ralsavex.module.media.store.base.MediaFile
import app.media.store.RoundCornerOutlineProvider
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListAdapter
import com.ralsavex.module.media.store.picker.R
import image.loader.ImageLoadOptionsFactory
import media.picker.adapter.listener.PreviewImageClickListener
import media.picker.adapter.listener.PreviewImageItemClickListener
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr

class PreviewImageSelectedAdapter(
    var selectedFile: MediaFile?,
    val onClickItem: (position: Int, imageFile: MediaFile) -> Unit,
    val onClickItemDelete: (position: Int, imageFile: MediaFile) -> Unit
) : ObservableListAdapter<MediaFile,PreviewImageSelectedViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewImageSelectedViewHolder {

        return PreviewImageSelectedViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.media_store_adapter_preview_image_selected,
                parent,
                false
            )
        ).apply {
            val imageThumb = binding.imageThumb
            // Converts a 4dp corner radius to pixels, e.g. 4 × 2.75 = 11px at density 2.75.
            val radius = parent.resources.displayMetrics.density * 4
            imageThumb.apply {
                // The outline provider only clips the drawn thumbnail when this is set.
                clipToOutline = true
                outlineProvider = RoundCornerOutlineProvider(radius)
            }
            imageThumb.scaleType = ImageView.ScaleType.CENTER_CROP

            binding.imageThumb.setOnClickListener(PreviewImageItemClickListener(this@PreviewImageSelectedAdapter, this))
            binding.deleteIcon.setOnClickListener(PreviewImageClickListener(this@PreviewImageSelectedAdapter, this))
        }
    }

    override fun onBindViewHolder(holder: PreviewImageSelectedViewHolder, position: Int) {
        // A null list or a position past its end binds nothing, and the holder keeps whatever it
        // showed before.
        val imageFile = items?.getOrNull(position) ?: return
        // Converts 52dp to pixels, rounded to the nearest value by adding 0.5 before truncating:
        // density 2.75 gives 143 + 0.5 = 143.5, so 143px.
        val size = holder.itemView.resources.displayMetrics.density * 52 + 0.5f
        val sizeInt = size.toInt()

        holder.binding.apply {
            // Compares with equals, so an item equal in value to selectedFile is marked; INVISIBLE
            // keeps the mark's space in the layout.
            focusMark.visibility =
                if (selectedFile == imageFile) View.VISIBLE else View.INVISIBLE
            ImageLoadOptionsFactory.optionsOf(imageThumb).apply {
                uri = InternalCacheMgr.resolveUri(imageFile)
                placeholder =
                    ContextCompat.getDrawable(imageThumb.context, R.drawable.media_store_image_failure)
                // Decodes at the thumbnail's own pixel size rather than at full resolution.
                resize(sizeInt, sizeInt)
            }.load()
        }
    }
}
