/*
 * Builds the input-panel view model from the fragment's extra data and the message repository, and
 * throws for any other requested class.
 */
package com.ralsavex.im.sdk.uikit.conservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConversationInputPanelViewModelFactory(
  val extraData: ConversationInputPanelFragment.Companion.ExtraData,
  val conversationMsgRepository: ConversationMsgRepository
) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // isAssignableFrom also accepts supertypes such as ViewModel itself, so the cast holds for
    // those requests too.
    if (modelClass.isAssignableFrom(ConversationInputPanelViewModel::class.java)) {
      return ConversationInputPanelViewModel(extraData, conversationMsgRepository) as T
    } else {
      throw IllegalArgumentException("${modelClass.canonicalName},类型不支持")
    }
  }
}
