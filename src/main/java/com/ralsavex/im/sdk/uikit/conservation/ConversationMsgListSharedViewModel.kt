/*
 * Relays message-list actions through a shared flow; dispatch emits from the view model's scope so
 * callers need not suspend.
 */
package com.ralsavex.im.sdk.uikit.conservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.message.storage.ConversationAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 收到消息列表事件
 */
class ConversationMsgListSharedViewModel : ViewModel() {

  /**
   * No replay by default, so actions emitted with no collector are lost.
   */
  val msgListEffects: MutableSharedFlow<ConversationAction> = MutableSharedFlow()

  fun dispatch(msgListEffect: ConversationAction) {
    viewModelScope.launch {
      msgListEffects.emit(msgListEffect)
    }
  }
}
