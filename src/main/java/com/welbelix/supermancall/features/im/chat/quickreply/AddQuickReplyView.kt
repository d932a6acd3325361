package com.welbelix.supermancall.features.im.chat.quickreply

import app.chat.quickreply.AddReplyClickListener
import app.chat.quickreply.EmptyQuickReply
import app.ui.adapter.ItemModel
import app.ui.adapter.view.BindingItemDelegate
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.databinding.QuickReplyAddTextItemBinding

// 添加常用语
@NBSInstrumented
class AddQuickReplyView : BindingItemDelegate<QuickReplyAddTextItemBinding>(
    QuickReplyAddTextItemBinding::inflate
) {

  override fun bind(view: QuickReplyAddTextItemBinding, item: ItemModel) {
    view.apply {
      (item as EmptyQuickReply).let {
        rootLayout.setOnClickListener(AddReplyClickListener(this))
      }
    }
  }

}
