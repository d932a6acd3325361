/*
 * Shows a grid of message-type entries, each a square cell with an icon and a label, four per row.
 * The init block gives a MultipleModelAdapter one binding delegate for MoreMsgItemModel, then
 * installs that adapter, a four-column GridLayoutManager and padding. Callers fill the panel
 * through setMoreMsgItemList. Each cell gets a MoreMsgTypeClickListener built from the panel and
 * its model, and the cell is resized when it is attached.
 */
package com.ralsavex.im.sdk.uikit.temp

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.im.base.chat.model.MoreMsgLayoutListener
import app.chat.message.model.MoreMsgTypeClickListener
import im.common.ImHelper
import app.ui.adapter.ItemModel
import app.ui.adapter.ViewState
import app.ui.adapter.view.BindingItemDelegate
import com.ralsavex.architectrue.adapter.MultipleModelAdapter
import com.ralsavex.im.sdk.uikit.databinding.ImUikitMoreMsgTypePanelItemBinding

internal class MoreMsgTypePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : RecyclerView(context, attrs, defStyleAttr) {
    var clickListener: ((MoreMsgItemModel) -> Unit)? = null

    init {
        val adapter = MultipleModelAdapter()
        val delegate =
            object : BindingItemDelegate<MoreMsgItemModel, ImUikitMoreMsgTypePanelItemBinding>({inflater, parent, attachToParent->
                ImUikitMoreMsgTypePanelItemBinding.inflate(inflater, parent, attachToParent)
            }) {

                override fun bind(view: ImUikitMoreMsgTypePanelItemBinding, model: MoreMsgItemModel) {
                    model as MoreMsgItemModel
                    view.icon.setImageDrawable(model.icon)
                    view.text.text = model.text
                    view.root.setOnClickListener(MoreMsgTypeClickListener(this@MoreMsgTypePanel, model))
                }

                override fun onViewAttached(view: ImUikitMoreMsgTypePanelItemBinding) {
                    val rv: RecyclerView = this@MoreMsgTypePanel
                    // Items are square, four per row; wait for the list's width if it is not laid out yet
                    val itemWidth =
                        if (ViewCompat.isLaidOut(rv) && !rv.isLayoutRequested) (rv.width - edgeSpacing *2) / 4
                            else {
                                // This branch returns before resizing, so the cell keeps its
                                // inflated size for now.
                                rv.addOnLayoutChangeListener(MoreMsgLayoutListener(view))
                                return
                            }
                    // The list's width minus its left and right padding is split across four
                    // columns with integer division, and the result is used as both width and
                    // height. For example, a 400 px list with edgeSpacing at 30 px gives (400 -
                    // 60) / 4 = 85 px.
                    view.root.updateLayoutParams { width = itemWidth;height = itemWidth }
                }
            }

        // The view type already stored for MoreMsgItemModel is reused if there is one. Otherwise
        // the next number, map size plus one, is stored and used.
        val viewType = adapter.viewTypeMap.getOrElse(MoreMsgItemModel::class) {
            val viewType = adapter.viewTypeMap.size + 1
            adapter.viewTypeMap[MoreMsgItemModel::class] = viewType
            viewType
        }

        adapter.holderFactories.put(viewType, delegate)

        this.adapter = adapter

        layoutManager = GridLayoutManager(context, 4)
        // The horizontal padding matches the edgeSpacing subtracted twice in the cell width. The
        // top and bottom padding are each double that amount.
        setPadding(edgeSpacing, doubleEdgeSpacing,edgeSpacing,doubleEdgeSpacing)
    }

    /**
     * The whole list is submitted as a Success state, which replaces what the adapter shows.
     */
    fun setMoreMsgItemList(list: List<MoreMsgItemModel>) {
        (adapter as MultipleModelAdapter).stateModelDiffer.submitStrategy.submit(ViewState.Success(list))
    }

    data class MoreMsgItemModel(
        val icon: Drawable,
        val text: String

    ) : ItemModel(text)

    companion object {
        val edgeSpacing = ImHelper.dpToPx(10)
        val doubleEdgeSpacing = edgeSpacing *2
    }
}
