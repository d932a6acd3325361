/*
 * Binds a conversation divider model to its inflated view by copying the model's text into the
 * view's text child.
 */
package com.welbelix.supermancall.features.im_faq

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welbelix.supermancall.R
import app.im.faq.state.ConversationDividerMsg
import app.ui.adapter.view.ViewItemDelegate

/**
 * @title: DividerViewBinder
 *
 */
class DividerViewBinder(
    createView: (parent: ViewGroup) -> View
) : ViewItemDelegate<ConversationDividerMsg, View>(createView) {

    override fun bind(view: View, model: ConversationDividerMsg) {
        val item = model
        // If the view has no R.id.text child, the lookup returns null and the text is left unset.
        val text = view.findViewById<TextView>(R.id.text)
        text?.text = item.text
    }

}
