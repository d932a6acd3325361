/*
 * Registers the divider message type with a multi-type list adapter by reserving a view type for
 * it and mapping that type to a divider view binder.
 */
package com.welbelix.supermancall.features.im_faq

import android.view.LayoutInflater
import app.im.faq.state.ConversationDividerMsg
import chat.message.storage.TipMsgAdapter2
import com.welbelix.supermancall.R
import com.ralsavex.architectrue.adapter.MultipleModelAdapter

/**
 * @title: ConversationDividerMsgAdapter
 *
 */
class ConversationDividerMsgAdapter :
    TipMsgAdapter2<ConversationDividerMsg>(ConversationDividerMsg::class.java) {
    override fun register(adapter: MultipleModelAdapter) {
        val dividerViewBinder = DividerViewBinder { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_conversation_divider, parent, false)
        }

        // An existing view type is reused; otherwise the next number is taken, so a map with 4
        // entries gives this class 5.
        val viewType = adapter.viewTypeMap.getOrPut(ConversationDividerMsg::class) {
            adapter.viewTypeMap.size + 1
        }
        // This replaces any binder already stored under the same view type.
        adapter.holderFactories.put(viewType, dividerViewBinder)
    }
}
