/*
 * Supplies ChatMsgListViewModel to ViewModelProvider from the four dependencies held by the
 * factory. Its constructor takes the upload use case last, unlike the input panel factory.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.ui.msglist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.c2c.chat.domain.MediaUploadUseCase
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.msglist.ChatMsgListFragment.Companion.ExtraData
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository

class ChatMsgListViewModelFactory(
    private val extraData: ExtraData,
    private val userRepository: UserRepository,
    private val chatMsgRepository: ChatMsgRepository,
    private val mediaUploadUseCase: MediaUploadUseCase,
) : ViewModelProvider.Factory {

    /**
     * A request for ChatMsgListViewModel or one of its supertypes passes the check and gets a new
     * instance, cast unchecked to T. Any other class throws IllegalArgumentException with its
     * canonical name.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(ChatMsgListViewModel::class.java)) {
            throw IllegalArgumentException(modelClass.canonicalName + ",类型不支持")
        } else {
            return ChatMsgListViewModel(
                extraData,
                userRepository,
                chatMsgRepository,
                mediaUploadUseCase
            ) as T
        }
    }

}
