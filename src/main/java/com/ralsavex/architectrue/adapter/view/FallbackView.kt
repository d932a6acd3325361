package com.ralsavex.architectrue.adapter.view

import android.view.ViewGroup
import android.widget.TextView

import app.ui.adapter.ItemModel
import app.ui.adapter.view.ViewItemDelegate

/**
 * Delegate for models that have no matching delegate. Each item gets a TextView that fills the
 * width and wraps its content.
 */
class FallbackView : ViewItemDelegate<ItemModel, TextView>({
    TextView(it.context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}) {

    override fun bind(view: TextView, model: ItemModel) {
        // Describes the model that has no matching delegate and shows the text on the item.
        val message =
            "${model::class.simpleName} 没有设置对应的Delegate，请查看ViewDelegate或ViewBindingDelegate。 \n $model"
        view.text = message
    }

}
