/*
 * Binds the selection grid. Each cell shows the describe text of its SelectBean entry, then either
 * an add icon or the picked image. Entries whose id is already in the results get a delete mark,
 * and the current position gets a highlight. Picked images, the selected position and the results
 * come from the shared SelectionState, not from this adapter. Clicks go to
 * MediaSelectItemClickListener and MediaSelectRemoveListener, each built with the bound position.
 * onCreateViewHolder puts a MediaSelectRefresher for this adapter into SelectionState so other
 * code can refresh it.
 */
package com.ralsavex.module.selector.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.selector.R
import com.ralsavex.module.selector.bean.SelectBean

import app.selector.adapter.MediaSelectItemClickListener
import app.selector.adapter.MediaSelectRefresher
import app.selector.adapter.MediaSelectRemoveListener
import app.selector.media.SelectionState

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

@NBSInstrumented
class MediaSelectAdapter constructor(@JvmField val context: Context, private val selectBean: SelectBean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts the adapter's own selectBean.data; a null list gives an empty grid.
     */
    override fun getItemCount(): Int {
        return selectBean.data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        val itemHolder = holder as MyViewHolder
        val itemBean = selectBean.data?.get(position)
        // A null isShowDesc hides the description.
        val isShowDesc = selectBean.isShowDesc ?: false

        itemHolder.describeText?.text = itemBean?.describe ?: ""
        itemHolder.describeText?.visibility = if (isShowDesc) View.VISIBLE else View.GONE

        itemHolder.deleteImage?.visibility = if (isInSelectResults(position)) View.VISIBLE else View.GONE

        // The highlight marks the selected position only while that cell has no result yet; once
        // it is in the results, the delete icon shows instead.
        itemHolder.foregroundView?.visibility = if (position == SelectionState.selectedPosition && !isInSelectResults(position)) View.VISIBLE else View.GONE

        // With no picked image, the cell shows the add icon scaled to fit. Otherwise the pair from
        // getSelectedBitmap is shown centred: its first element if that bitmap is present, else
        // its second element, loaded behind a loading placeholder.
        if (SelectionState.getSelectedBitmap(position) == null) {
            itemHolder.selectImage?.scaleType = ImageView.ScaleType.FIT_CENTER
            try {
                val addIconRequest = Glide.with(context)
                    .asBitmap()
                    .load(R.mipmap.selector_add)
                addIconRequest.into(itemHolder.selectImage!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            itemHolder.selectImage?.scaleType = ImageView.ScaleType.CENTER
            val bean = SelectionState.getSelectedBitmap(position)
            if (bean != null) {
                val bitmap = bean.first
                if (bitmap != null) {
                    try {
                        Glide.with(context)
                            .asBitmap()
                            .load(bitmap)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .into(itemHolder.selectImage!!)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        Glide.with(context)
                            .asBitmap()
                            .load(bean.second)
                            .placeholder(R.mipmap.selector_loading)
                            .into(itemHolder.selectImage!!)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Listeners are replaced on every bind, so the position they capture matches the cell's
        // current position.
        itemHolder.deleteImage?.setOnClickListener(MediaSelectRemoveListener(position))

        itemHolder.itemView.setOnClickListener(MediaSelectItemClickListener(position, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Runs for each new holder, so SelectionState.selectAdapter is overwritten each time,
        // always wrapping this adapter.
        SelectionState.selectAdapter = MediaSelectRefresher(this)
        val itemView = LayoutInflater.from(context).inflate(R.layout.selector_layout_select_item, parent, false)
        return MyViewHolder(itemView)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectImage = itemView.findViewById<AppCompatImageView>(R.id.iv_select)
        val deleteImage = itemView.findViewById<AppCompatImageView>(R.id.iv_delete)
        val describeText = itemView.findViewById<AppCompatTextView>(R.id.tv_describe)
        val foregroundView = itemView.findViewById<View>(R.id.v_foreground)
    }

    /**
     * Compares ids against SelectionState.selectBean, which can differ from the constructor's
     * selectBean. A negative or out-of-range position, or a null results list, returns false.
     */
    private fun isInSelectResults(position: Int): Boolean {
        if (position < 0) {
            return false
        }

        if (position >= (SelectionState.selectBean?.data?.size ?: 0)) {
            return false
        }

        val srcBean = (SelectionState.selectBean?.data?.get(position))
        SelectionState.selectResults?.forEach {
            if (srcBean != null && it.id == srcBean.id) {
                return true
            }
        }
        return false
    }
}
