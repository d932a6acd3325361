/*
 * Loads the user's quick reply phrases from the server once, when the view model is created, and
 * holds them in a state flow that the UI observes with a fixed empty entry in front. Adding a
 * phrase sends it to the server and, on success, puts it at the front of the local list.
 * Validation and error messages go out through a shared flow as text paired with a toast style.
 */
package com.welbelix.supermancall.features.im.chat.quickreply

import im.common.HttpApiBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import im.common.ImHelper
import app.ui.adapter.ItemModel
import app.toast.ToastStyle
import app.chat.quickreply.EmptyQuickReply
import app.chat.quickreply.QuickReplyApi
import app.chat.quickreply.QuickReplyText
import com.welbelix.supermancall.common.extention.NetworkError
import com.welbelix.supermancall.common.extention.ServerError
import com.welbelix.supermancall.common.extention.await
import com.welbelix.supermancall.common.extention.awaitThrow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuickReplyViewModel : ViewModel() {
    // 快捷语
    private val quickReplyApi: QuickReplyApi = HttpApiBuilder.create(QuickReplyApi::class.java)
    private val replyList = MutableStateFlow<List<QuickReplyText>>(emptyList())
    /**
     * The EmptyQuickReply item always comes first, so even an empty list yields one item.
     */
    val replyFlow: Flow<List<ItemModel>> = replyList.map { listOf(EmptyQuickReply) + it }
    /**
     * With no replay, any message emitted while nothing collects is dropped.
     */
    val messageEvents = MutableSharedFlow<Pair<String, ToastStyle>>()

    init {
        viewModelScope.launch {
            val phrases = quickReplyApi.getPhrasesList().await()
            if (phrases != null) {
                // Entries whose commonPhrases is null are skipped; a null response leaves the list
                // empty.
                replyList.value = phrases.mapNotNull { it.commonPhrases?.let { text -> QuickReplyText(text) } }
            }
        }
    }

    fun addReplyText(inputText: String) {
        viewModelScope.launch {
            if (inputText.isBlank()) {
                messageEvents.emit("快捷回复语不能为空" to ToastStyle.DEFAULT)
                return@launch
            }
            try {
                // A null or false result ends quietly, with no message and no change to the list.
                val isOk = quickReplyApi.addPhrase(AddQuickReplyBody(inputText)).awaitThrow() ?: return@launch
                if (isOk) {
                    messageEvents.emit("添加成功" to ToastStyle.INFO)
                    // The new phrase goes ahead of the loaded ones without reloading from the
                    // server.
                    replyList.update { listOf(QuickReplyText(inputText)) + it }
                }
            } catch (e: ServerError) {
                // 处理后端报错
                e.message?.let { messageEvents.emit(it to ToastStyle.DEFAULT) }
            } catch (e: NetworkError) {
                // 处理网络错误
                messageEvents.emit("网络异常" to ToastStyle.DEFAULT)
            } catch (e: Throwable) {
                // 其他异常忽略
            }
        }
    }
}
