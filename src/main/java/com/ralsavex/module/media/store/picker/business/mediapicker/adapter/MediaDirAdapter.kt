/*
 * Lists media directories, binds each row to its MediaDir through the generated binding and shows
 * the directory's cover as a rounded, center-cropped thumbnail. onCreateViewHolder sets up the
 * cover outline and one click listener per holder. onBindViewHolder only refreshes the data and
 * the cover image, so recycled holders keep their wiring.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.media.album.MediaDir
import app.media.store.RoundCornerOutlineProvider
import app.media.store.callback.Callback2
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListAdapter
import com.ralsavex.module.media.store.picker.R
import image.loader.ImageLoadOptionsFactory
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterMediaDirBinding
import media.picker.adapter.listener.MediaDirClickListener

@NBSInstrumented
class MediaDirAdapter(val callback: Callback2<MediaDir, MediaDirViewHolder>?)
    : ObservableListAdapter<MediaDir, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        holder as MediaDirViewHolder
        // When the list is null or the position is out of range, the method returns without
        // touching the holder.
        val mediaDir = items?.getOrNull(position) as MediaDir? ?: return
        // 48 dp in pixels, rounded to the nearest pixel: at density 2.625, 126 + 0.5 gives 126 px
        // for the decode size.
        val sizePx = (48 * holder.itemView.resources.displayMetrics.density + 0.5f).toInt()
        holder.viewBinding.run {
            // Passes the directory to the binding's variable; only the cover image is set by hand
            // below.
            setMediaDir(mediaDir)
            val cover = mediaDir.cover
            if (cover == null) {
                // The image is cleared here because holders are recycled; without this, a
                // directory with no cover would show the previous row's image.
                coverImage.setImageDrawable(null)
            } else {
                ImageLoadOptionsFactory.optionsOf(coverImage).apply {
                    val context = coverImage.context
                    uri = InternalCacheMgr.resolveUri(cover)
                    placeholder = ContextCompat.getDrawable(context, R.drawable.media_store_image_failure)
                    resize(sizePx, sizePx)
                }.load()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DataBindingUtil.inflate<MediaStoreAdapterMediaDirBinding>(
            LayoutInflater.from(parent.context),
            R.layout.media_store_adapter_media_dir,
            parent, false
        ).run {
            MediaDirViewHolder(this)
        }.also {
            // One listener instance serves both the count text and the whole row, so a tap on
            // either goes to the same handler with this adapter and holder.
            val clickListener = MediaDirClickListener(this, it)
            it.viewBinding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
            it.viewBinding.countText.setOnClickListener(clickListener)
            it.viewBinding.itemLayout.setOnClickListener(clickListener)

            it.viewBinding.coverImage.run {
                // A 4 dp radius is 12 px at density 3; clipToOutline makes the rounded outline
                // trim the cover.
                val radius = 4 * parent.resources.displayMetrics.density
                clipToOutline = true
                outlineProvider = RoundCornerOutlineProvider(radius)
            }
        }
    }
}
