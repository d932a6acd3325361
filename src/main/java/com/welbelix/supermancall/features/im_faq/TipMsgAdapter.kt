/*
 * Registers how TipMsg items appear in a MultipleModelAdapter. Each one is a full-width, centered,
 * small grey TextView showing the message text, bound to a view type that is looked up or created
 * in the adapter's shared type map.
 */
package com.welbelix.supermancall.features.im_faq

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import chat.message.storage.TipMsgAdapter2
import ui.layout.Padding
import ui.layout.createTextView
import app.ui.adapter.view.ViewItemDelegate
import app.im.faq.state.TipMsg

import com.ralsavex.architectrue.adapter.MultipleModelAdapter

class TipMsgAdapter : TipMsgAdapter2<TipMsg>(TipMsg::class.java) {

    class TipViewBinder(createViewFn: (ViewGroup) -> TextView) :
        ViewItemDelegate<TipMsg, TextView>(createViewFn) {
        override fun bind(view: TextView, model: TipMsg) {
            view.text = model.text
        }
    }

    override fun register(adapter: MultipleModelAdapter) {
        val binder = TipViewBinder { viewGroup ->
            return@TipViewBinder viewGroup.context.createTextView(
                color = Color.parseColor("#FFC6C6C6"),
                textSize = 11f,
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                gravity = Gravity.CENTER,
                padding = Padding(16f, 10f, 16f, 10f),
            )
        }

        // Reuse the view type already assigned to TipMsg, or assign the next free one.
        val dataTypes = adapter.viewTypeMap
        var itemViewType = dataTypes[TipMsg::class]
        if (itemViewType == null) {
            // New types take the map size plus one, so with two types already mapped TipMsg gets
            // 3.
            itemViewType = dataTypes.size + 1
            dataTypes[TipMsg::class] = itemViewType
        }
        // Plain assignment, so registering again replaces any factory stored under this view type.
        adapter.holderFactories[itemViewType] = binder
    }
}
