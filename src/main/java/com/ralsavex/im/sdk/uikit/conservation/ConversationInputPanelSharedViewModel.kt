/*
 * Relays input-panel actions through a shared flow to its collectors, emitting from the view
 * model's scope so callers need not suspend.
 */
package com.ralsavex.im.sdk.uikit.conservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.message.storage.InputAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 收到输入面板事件
 */
class ConversationInputPanelSharedViewModel : ViewModel() {

  /**
   * With default settings there is no replay, so actions emitted while nothing collects are lost.
   */
  val inputPanelEffects: MutableSharedFlow<InputAction> = MutableSharedFlow()

  fun dispatch(inputPanelEffect: InputAction) {
    viewModelScope.launch {
      inputPanelEffects.emit(inputPanelEffect)
    }
  }
}
