/*
 * Carries UploadStateBase signals between fragments: dispatch launches a coroutine in
 * viewModelScope that emits into a shared flow.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat

import androidx.lifecycle.ViewModel
import im.chat.page.UploadStateBase
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 类描述：消息发送fragment和消息列表fragment信号传递
 */
class InputPanelSharedViewModel : ViewModel() {
    val inputPanelEffects = MutableSharedFlow<UploadStateBase>()


    /**
     * The emit suspends until every current collector takes the value, so it runs in a coroutine
     * rather than on the caller.
     */
    fun dispatch(inputPanelEffect: UploadStateBase) {
        viewModelScope.launch {
            inputPanelEffects.emit(inputPanelEffect)
        }
    }
}
