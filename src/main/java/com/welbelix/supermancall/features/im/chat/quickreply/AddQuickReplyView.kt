/*
 * List item delegate that inflates the add-phrase row for an EmptyQuickReply and sends its clicks
 * to AddReplyClickListener.
 */
package com.welbelix.supermancall.features.im.chat.quickreply

import app.chat.quickreply.AddReplyClickListener
import app.chat.quickreply.EmptyQuickReply
import app.ui.adapter.view.BindingItemDelegate
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.databinding.QuickReplyAddTextItemBinding

// 添加常用语
@NBSInstrumented
class AddQuickReplyView : BindingItemDelegate<EmptyQuickReply, QuickReplyAddTextItemBinding>(
    QuickReplyAddTextItemBinding::inflate
) {

  override fun bind(view: QuickReplyAddTextItemBinding, item: EmptyQuickReply) {
    view.apply {
      item.let {
        // Here `this` is the binding from view.apply, because let does not rebind it. The listener
        // therefore receives the row binding, and item itself is never read.
        rootLayout.setOnClickListener(AddReplyClickListener(this))
      }
    }
  }

}
