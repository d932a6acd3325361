/*
 * Binds media thumbnails into list items, taking the item count from the constructor list but
 * reading each item's bean from SelectionState.mediaSrcList. If a bean holds a usable cached
 * bitmap, Glide shows it. Otherwise a loading placeholder is shown, and a background coroutine
 * decodes a smaller bitmap, stores it on the bean and triggers a full rebind, which then takes the
 * cached path. Decode jobs are tracked per position in SelectionState.jobMap, so a rebind during a
 * running decode starts no second one.
 */
package com.ralsavex.module.selector.adapter

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.selector.adapter.MediaShowItemClickListener
import app.selector.adapter.MediaShowRefresher
import app.selector.media.BitmapDecoder
import app.selector.media.SelectionState

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.selector.R
import com.ralsavex.module.selector.bean.MediaSrcBean

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@NBSInstrumented
internal class MediaShowAdapter(
    @JvmField val context: Context,
    private val data: List<MediaSrcBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount() = data.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    holder as MyViewHolder
    // This block runs when no job exists or the job is not running; while a job is active, the
    // image view is left untouched.
    if (SelectionState.jobMap?.get(position)?.isActive != true) {
      SelectionState.jobMap?.get(position)?.cancel()
      val pairBitmap = SelectionState.mediaSrcList?.getOrNull(position)?.let { mediaSrcBean ->
        if (mediaSrcBean.bitMap != null) {
          mediaSrcBean.bitMap to mediaSrcBean.srcPath
        } else {
          null to mediaSrcBean.srcPath
        }
      }
      val bitmap = pairBitmap?.first
      // A recycled bitmap is handled like a missing one and is decoded again.
      if (bitmap != null && !bitmap.isRecycled) {
        try {
          Glide.with(context)
              .asBitmap()
              .load(bitmap)
              .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
              .into(holder.imageView!!)
        } catch (e: Throwable) {
          e.printStackTrace()
        }
      } else {
        try {
          Glide.with(context)
              .asBitmap()
              .load(R.mipmap.selector_loading)
              .into(holder.imageView!!)
        } catch (e: Throwable) {
          e.printStackTrace()
        }

        // Decode a downscaled copy off the main thread, then cache it on the bean and refresh.
        val job = GlobalScope.launch(
            Dispatchers.Default, CoroutineStart.LAZY
        ) {
          // Decodes the bean's path with a 320 by 480 target size and RGB_565, which stores two
          // bytes per pixel.
          val bitmap = BitmapDecoder.decodeImage(
              pairBitmap?.second,
              1,
              Size(320, 480),
              Bitmap.Config.RGB_565,
              0
          )
          withContext(Dispatchers.Main) {
            // The bean is looked up again on the main thread; a null bean or a failed decode ends
            // here without a refresh.
            SelectionState.mediaSrcList?.getOrNull(position)
                ?.takeIf { bitmap != null }
                ?.let { mediaSrcBean ->
                  mediaSrcBean.bitMap = bitmap
                  // The full refresh rebinds this position, which now finds the cached bitmap.
                  notifyDataSetChanged()
                }
          }
        }
        if (SelectionState.jobMap == null) {
          SelectionState.jobMap = mutableMapOf()
        }
        // The job starts lazily so that it is registered under its position before it runs; a
        // later job for the same position replaces this entry.
        SelectionState.jobMap?.put(position, job)
        job.start()
      }
    }
    holder.chooseText?.setBackgroundResource(R.drawable.selector_circle_bg)
    // The selection badge shows whenever any position is selected, not only this one.
    holder.chooseText?.visibility =
        (if (SelectionState.selectedPosition == null) View.GONE else View.VISIBLE)
    holder.imageView?.setOnClickListener(
        MediaShowItemClickListener(
            this,
            position,
            holder
        )
    )
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val item = LayoutInflater.from(context)
        .inflate(R.layout.selector_layout_show_item, parent, false)
    val callback = MediaShowRefresher(this)
    // Each new holder replaces the published refresher with a new one wrapping this adapter.
    SelectionState.showAdapter = callback
    return MyViewHolder(item)
  }

  inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField val imageView: AppCompatImageView? =
      itemView.findViewById<AppCompatImageView>(R.id.iv_media_src)
    @JvmField val chooseText: AppCompatTextView? =
      itemView.findViewById<AppCompatTextView>(R.id.tv_choose)
  }

}
