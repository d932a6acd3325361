/*
 * Adapter for the row of top images in the previewer, with one cell per TopImageData. selectItem
 * stores the given item at its groupIndex, clears selected on every other item and redraws the
 * whole list. onBindViewHolder styles a selected cell with a counter in its title, a dot placed by
 * the item's coordinates, a visible background and bold text. It then loads a resized image and
 * attaches a click listener built from the adapter, holder, position and item.
 */
package com.ralsavex.base.imagepreviewer.luxury

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.device.DeviceResources
import app.base.device.Registry
import app.util3.AppUtils
import com.ralsavex.base.imagepreviewer.R
import com.ralsavex.base.imagepreviewer.common.TopImageData
import com.ralsavex.uilib.image.ZZSimpleDraweeView
import h.d0.d.image.animation.LuxuryFinalImageListener
import lib.shared.base.image.animation.LuxuryItemClickListener
import java.util.ArrayList

/**
 * 顶部图片列表适配器
 */
class LuxuryLocalTopImageAdapter(vo: ArrayList<TopImageData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var clickListener: ItemClickListener? = null

    @JvmField
    var items: ArrayList<TopImageData> = vo

    /**
     * groupIndex must be a valid index in items, or the assignment throws
     * IndexOutOfBoundsException.
     */
    fun selectItem(topImageData: TopImageData) {
        items[topImageData.groupIndex] = topImageData
        items.forEachIndexed { index, data -> data.selected = index == topImageData.groupIndex }
        // The whole list is refreshed because both the old and the new selected rows change.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflation uses the context from Registry.contextProvider. attachToRoot is false so that
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(Registry.contextProvider.context)
            .inflate(R.layout.image_previewer_original_rv_top_image_item, parent, false)
        return LuxuryLocalTopImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as LuxuryLocalTopImageViewHolder
        // For an out-of-range position the method returns early and the holder keeps its last
        // bound content.
        val item = items.getOrNull(position) ?: return
        // selected is nullable, and null is treated as not selected.
        if (item.selected == true) {
            // 选中时标题后追加组内序号
            h.indexText.text = item.title + "${item.itemIndexInGroup + 1}/${item.groupItemCount}"
            // 按坐标调整白点位置
            val titleParams = h.whiteDot.layoutParams
            val whiteDot = titleParams as ConstraintLayout.LayoutParams
            // poiX and poiY act as ConstraintLayout biases, so 0 puts the dot at the start or top
            // and 1 at the end or bottom.
            whiteDot.horizontalBias = item.poiX
            whiteDot.verticalBias = item.poiY
            h.whiteDot.layoutParams = whiteDot
            // INVISIBLE keeps the dot's space on selected cells, while unselected cells use GONE.
            h.whiteDot.visibility = View.INVISIBLE
            // 显示选中背景
            h.background.visibility = View.VISIBLE
            // 选中的图片下方标题改为加粗
            h.indexText.setTypeface(null, Typeface.BOLD)
        } else {
            // 未选中的图片仅显示标题
            h.indexText.text = item.title
            h.whiteDot.visibility = View.GONE
            // 隐藏选中背景
            h.background.visibility = View.GONE
            // 下方标题改回常规样式
            h.indexText.setTypeface(null, Typeface.NORMAL)
        }
        AppUtils.setImageUrlWithListener(h.topImage, AppUtils.buildResizedImageUrl(item.img, 0),
            LuxuryFinalImageListener(item, this, h))
        // A new listener is set on each bind, so the position it holds matches the row being
        // bound.
        h.itemView.setOnClickListener(LuxuryItemClickListener(this, h, position, item))
    }

    fun setOnClickListener(listener: ItemClickListener?) {
        this.clickListener = listener
    }

    class LuxuryLocalTopImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val topImage: ZZSimpleDraweeView = itemView.findViewById(R.id.sdv_top_image)
        val whiteDot: ImageView = itemView.findViewById(R.id.iv_white_dot)
        val indexText: TextView = itemView.findViewById(R.id.tv_img_index)
        val background: View = itemView.findViewById(R.id.bg_item)
    }

    /**
     * An empty marker type with no methods.
     */
    interface ItemClickListener
}
