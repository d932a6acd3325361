package com.welbelix.supermancall.features.im_faq

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.R
import app.im.faq.state.ConversationDividerMsg
import app.ui.adapter.ItemModel
import app.ui.adapter.view.ViewItemDelegate

/**
 * @title: DividerViewBinder
 *
 */
class DividerViewBinder(
    createView: (parent: ViewGroup) -> View
) : ViewItemDelegate(createView) {

    /**
     * Both casts throw if this delegate gets another view or model type. A missing text view is
     * skipped.
     */
    override fun bind(view: Any, model: ItemModel) {
        val view = view as View
        val item = model as ConversationDividerMsg
        val text = view.findViewById<TextView>(R.id.text)
        text?.text = item.text
    }

}
