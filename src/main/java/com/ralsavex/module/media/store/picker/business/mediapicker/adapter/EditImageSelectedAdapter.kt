/*
 * Shows a row of small rounded thumbnails for chosen media files and marks the one equal to
 * selectedMediaFile with a focus mark. Each holder gets its rounded corners, crop scaling and
 * click listener once in onCreateViewHolder. onBindViewHolder then only sets the mark and loads
 * the thumbnail, so a changed selectedMediaFile shows only after rows are bound again.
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
import app.media.store.RoundCornerOutlineProvider
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListAdapter
import com.ralsavex.module.media.store.picker.R
import image.loader.ImageLoadOptionsFactory
import media.picker.adapter.listener.EditImageClickListener
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterEditImageSelectedBinding

@NBSInstrumented
class EditImageSelectedAdapter(val onClickItem: (Int, MediaFile) -> Unit) : ObservableListAdapter<MediaFile, RecyclerView.ViewHolder>() {

    /**
     * Each item is compared with this by equality in onBindViewHolder; assigning it does not
     * rebind any row by itself.
     */
    var selectedMediaFile: MediaFile? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        holder as EditImageSelectedViewHolder
        // When the list is null or the position is out of range, the method returns and leaves the
        // recycled holder as it was.
        val mediaFile = items?.getOrNull(position) as MediaFile? ?: return
        // 52 dp in pixels, rounded to the nearest pixel: at density 2.625 this is 136.5 + 0.5 =
        // 137 px, used as the decode size.
        val sizePx = (52 * holder.itemView.resources.displayMetrics.density + 0.5f).toInt()
        holder.viewBinding.let { binding ->
            binding.focusMark.visibility = if (selectedMediaFile == mediaFile) View.VISIBLE else View.INVISIBLE
            ImageLoadOptionsFactory.optionsOf(binding.imageThumb).apply {
                val context = binding.imageThumb.context
                uri = InternalCacheMgr.resolveUri(mediaFile)
                placeholder = ContextCompat.getDrawable(context, R.drawable.media_store_image_failure)
                resize(sizePx, sizePx)
            }.load()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DataBindingUtil.inflate<MediaStoreAdapterEditImageSelectedBinding>(
            LayoutInflater.from(parent.context),
            R.layout.media_store_adapter_edit_image_selected,
            parent, false
        ).run {
            EditImageSelectedViewHolder(this)
        }.also {
            it.viewBinding.imageThumb.run {
                // A 4 dp radius is 12 px at density 3; clipToOutline is what makes the rounded
                // outline actually trim the image.
                val radius = 4 * parent.resources.displayMetrics.density
                clipToOutline = true
                outlineProvider = RoundCornerOutlineProvider(radius)
            }
            it.viewBinding.imageThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
            it.viewBinding.imageThumb.setOnClickListener(EditImageClickListener(this, it))
        }
    }
}
