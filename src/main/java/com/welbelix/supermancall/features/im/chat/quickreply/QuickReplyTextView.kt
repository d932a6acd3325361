/*
 * Binds one QuickReplyText to its inflated layout by showing the text and giving the root a
 * QuickReplyClickListener built from this delegate and the model. The onSendTextMsg callback is
 * kept as a property and is not called here.
 */
package com.welbelix.supermancall.features.im.chat.quickreply

import app.chat.quickreply.QuickReplyClickListener
import app.chat.quickreply.QuickReplyText
import app.ui.adapter.view.BindingItemDelegate
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.databinding.QuickReplyTextItemBinding

@NBSInstrumented
class QuickReplyTextView(
    val onSendTextMsg: (String) -> Unit,
) : BindingItemDelegate<QuickReplyText, QuickReplyTextItemBinding>(
    QuickReplyTextItemBinding::inflate
) {
    override fun bind(
        view: QuickReplyTextItemBinding,
        model: QuickReplyText
    ) {

        view.text.text = model.text

        // 点击事件内置处理
        view.root.setOnClickListener(
            QuickReplyClickListener(
                this,
                model
            )
        )
    }
}
