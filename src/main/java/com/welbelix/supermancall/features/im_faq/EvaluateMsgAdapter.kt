/*
 * Registers evaluation messages with a multi-model list adapter, so that their rows are built by a
 * binder that inflates the consultation evaluation layout.
 */
package com.welbelix.supermancall.features.im_faq

import app.im.faq.state.EvaluateMsg
import chat.message.storage.TipMsgAdapter2
import com.welbelix.supermancall.databinding.ImUikitViewConsultationEvaluateBinding
import com.ralsavex.architectrue.adapter.MultipleModelAdapter

class EvaluateMsgAdapter : TipMsgAdapter2<EvaluateMsg>(EvaluateMsg::class.java) {
    override fun register(adapter: MultipleModelAdapter) {
        val delegate = EvaluateViewBinder(ImUikitViewConsultationEvaluateBinding::inflate)
        // Each model class gets its own view type, assigned on first registration
        val viewType = adapter.viewTypeMap.getOrPut(EvaluateMsg::class) { adapter.viewTypeMap.size + 1 }
        // With two classes already mapped, this class gets view type 3, and a repeat call keeps 3.
        adapter.holderFactories.put(viewType, delegate)
    }
}
