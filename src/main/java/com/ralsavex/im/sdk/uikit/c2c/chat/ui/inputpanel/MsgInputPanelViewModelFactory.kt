/*
 * Supplies MsgInputPanelViewModel to ViewModelProvider, passing the extra data, the upload use
 * case and both repositories held by the factory straight into its constructor in that order.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.c2c.chat.domain.MediaUploadUseCase
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment.Companion.ExtraData
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository

class MsgInputPanelViewModelFactory(
    private val extraData: ExtraData,
    private val mediaUploadUseCase: MediaUploadUseCase,
    private val userRepository: UserRepository,
    private val chatMsgRepository: ChatMsgRepository
) : ViewModelProvider.Factory {
    /**
     * isAssignableFrom also accepts a supertype such as ViewModel itself. Any unrelated class
     * throws IllegalArgumentException naming that class; otherwise the new view model is cast
     * unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(MsgInputPanelViewModel::class.java)) {
            throw IllegalArgumentException(modelClass.canonicalName + ",类型不支持")
        } else {
            return MsgInputPanelViewModel(
                extraData,
                mediaUploadUseCase,
                userRepository,
                chatMsgRepository
            ) as T
        }
    }

}
