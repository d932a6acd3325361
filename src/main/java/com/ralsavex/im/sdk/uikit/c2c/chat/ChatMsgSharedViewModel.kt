/*
 * Passes UploadState signals between fragments: dispatch emits each into a shared flow from
 * viewModelScope.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat

import androidx.lifecycle.ViewModel
import im.chat.page.UploadState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 类描述：消息列表fragment和消息发送fragment信号传递
 */
class ChatMsgSharedViewModel : ViewModel() {

    /**
     * Created with no replay or buffer, so a value emitted while nothing collects is lost.
     */
    val msgListEffects = MutableSharedFlow<UploadState>()


    fun dispatch(msgListEffect: UploadState) {
        viewModelScope.launch {
            msgListEffects.emit(msgListEffect)
        }
    }
}
