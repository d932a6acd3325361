/*
 * Renders a list of TemplateMediaData cells and highlights the one at selectedPosition.
 * onCreateViewHolder inflates each cell, rounds its corners and attaches listeners for the cell
 * body and the delete icon; both listeners receive the adapter and the holder, and this adapter
 * exposes the click, delete and select callbacks publicly. onBindViewHolder picks the image to
 * show and then styles the name and tip. The chosen image comes from mediaFile, or from the
 * template's realPic; otherwise the template's own picture is shown. selectedPosition is a plain
 * field, so changing it does not re-bind any row by itself.
 */
package com.ralsavex.module.media.store.picker.business.medialist

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.media.store.base.widget.recyclerview.ObservableListAdapter
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterTemplateImageSelectedBinding
import app.media.store.RoundCornerOutlineProvider
import image.loader.ImageLoadOptionsFactory
import media.picker.template.listener.TemplateItemClickListener
import media.picker.template.listener.TemplateSelectedClickListener

/**
 * 模板选图的图片选中数据集合
 */
@NBSInstrumented
public class TemplateSelectedAdapter(
    /**
     * 当前选中的位置
     */
    @JvmField
    public var selectedPosition: Int,
    /**
     * 点击了item，注意和选中是两个事件触发，所有位置更新务必处理选中的逻辑
     */
    public val onClickItem: (position: Int, item: TemplateMediaData) -> Unit,
    /**
     * 删除了item
     */
    public val onClickItemDelete: (position: Int, item: TemplateMediaData) -> Unit,
    /**
     * 点击item的选中区域，触发选中
     */
    public val onSelectItem: (position: Int, item: TemplateMediaData) -> Unit
) :
    ObservableListAdapter<TemplateMediaData, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        // The cast succeeds because onCreateViewHolder only ever creates this holder type.
        holder as TemplateImageSelectedViewHolder
        // A null list or an out-of-range position returns early and leaves the recycled views as
        // they were.
        val item = items?.getOrNull(position) as TemplateMediaData? ?: return
        val density = holder.itemView.resources.displayMetrics.density
        holder.viewBinding.apply {
            val hasMedia = item.hasMedia()
            imgContent.isVisible = hasMedia
            imgIconDelete.isVisible = hasMedia
            imgTemplate.isVisible = !hasMedia
            // The two sub-branches match the two conditions in hasMedia: the file first, then the
            // template's realPic.
            if (hasMedia) {
                val mediaFile = item.mediaFile
                if (mediaFile != null) {
                    val options = ImageLoadOptionsFactory.optionsOf(imgContent)
                    // The URI is resolved through InternalCacheMgr rather than taken straight from
                    // the file.
                    options.uri = InternalCacheMgr.resolveUri(mediaFile)
                    options.failed = ContextCompat.getDrawable(imgContent.context, R.drawable.media_store_image_failure)
                    options.load()
                } else {
                    val realPic = item.template.realPic
                    // Because hasMedia returned true and mediaFile is null, realPic is non-empty
                    // at this point.
                    if (realPic != null) {
                        val options = ImageLoadOptionsFactory.optionsOf(imgContent)
                        options.uri = Uri.parse(realPic)
                        options.failed = ContextCompat.getDrawable(imgContent.context, R.drawable.media_store_image_failure)
                        options.load()
                    }
                }
            } else {
                // When templateImgUrl is null, nothing is loaded into imgTemplate.
                item.template.templateImgUrl?.let {
                    val options = ImageLoadOptionsFactory.optionsOf(imgTemplate)
                    options.uri = Uri.parse(it)
                    options.load()
                }
            }
            val hasText = item.template.text?.isNotEmpty() == true
            // Compares the adapter position with the field. A row's colour only updates when that
            // row is bound again.
            val isSelected = position == selectedPosition
            textTemplateName.isVisible = hasText
            if (hasText) {
                textTemplateName.text = item.template.text
                textTemplateName.setTextColor(
                    ContextCompat.getColor(
                        textTemplateName.context, if (isSelected) {
                            R.color.media_store_main_color
                        } else {
                            R.color.media_store_white_alpha_60
                        }
                    )
                )
            }
            selectedMark.isVisible = position == selectedPosition
            // The tip's text is assigned even when the tip is hidden. The tip shows only when
            // isShow() returns true.
            templateTip.isVisible = item.template.tip?.isShow() == true
            templateTip.text = item.template.tip?.text
            val textColor = item.template.tip?.textColor
            // A null or empty colour falls back to white. Any other string goes to
            // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
            if (textColor.isNullOrEmpty()) {
                templateTip.setTextColor(ContextCompat.getColor(templateTip.context, R.color.white))
            } else {
                templateTip.setTextColor(Color.parseColor(textColor))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val dataBinding = DataBindingUtil.inflate<MediaStoreAdapterTemplateImageSelectedBinding>(
            LayoutInflater.from(parent.context),
            R.layout.media_store_adapter_template_image_selected,
            parent,
            false
        )
        return TemplateImageSelectedViewHolder(dataBinding).apply {
            val density = parent.resources.displayMetrics.density
            // 圆角裁剪
            viewBinding.itemContent.clipToOutline = true
            // The radius is 4dp in pixels. For example, a density of 3.0 gives a 12px corner.
            viewBinding.itemContent.outlineProvider = RoundCornerOutlineProvider(density * 4)
            // The template picture is stretched to fill the cell, while the chosen image is
            // center-cropped.
            viewBinding.imgTemplate.scaleType = ImageView.ScaleType.FIT_XY
            viewBinding.imgContent.scaleType = ImageView.ScaleType.CENTER_CROP
            viewBinding.itemContent.setOnClickListener(TemplateItemClickListener(this@TemplateSelectedAdapter, this))
            viewBinding.imgIconDelete.setOnClickListener(TemplateSelectedClickListener(this@TemplateSelectedAdapter, this))
        }
    }
}
