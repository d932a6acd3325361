/*
 * Creates the message-list view model from the extra data and the message and user repositories,
 * and throws for any class it cannot supply.
 */
package com.ralsavex.im.sdk.uikit.conservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository

/**
 * 外部数据可通过构建函数注入到view model
 */
class ConversationMsgListViewModelFactory(
  val extraData: ConversationMsgListFragment.Companion.ExtraData,
  val conversationMsgRepository: ConversationMsgRepository,
  val userRepository: UserRepository
) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>): T{
    // Matches the view model class or any supertype of it, which makes the unchecked cast below
    // hold.
    if (modelClass.isAssignableFrom(ConversationMsgListViewModel::class.java)) {
      return ConversationMsgListViewModel(extraData, conversationMsgRepository, userRepository) as T
    } else {
      throw IllegalArgumentException("${modelClass.canonicalName},类型不支持")
    }
  }
}
