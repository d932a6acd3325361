package com.ralsavex.im.sdk.uikit.c2c.chat.ui.msglist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.message.model.BaseEvent
import app.chat.message.model.ChatMsgState
import app.chat.message.model.IdleState
import app.chat.message.model.ImgContent
import app.chat.message.model.LoadingState
import app.chat.message.model.MsgList
import app.chat.message.model.PreviewMedia
import app.chat.message.model.ResendMsg
import app.chat.message.model.StopUpload
import app.chat.message.model.VideoMsg
import app.im.send.impl.UnreadCountManager
import app.ui.adapter.Action
import app.ui.adapter.ActionHandler
import app.ui.adapter.Payload
import app.ui.adapter.ViewState
import com.ralsavex.im.sdk.db.bean.MessageVo
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.c2c.chat.domain.MediaUploadUseCase
import com.ralsavex.im.sdk.uikit.uesr.UserInfo
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import h.d0.im.listener.MessageListenerAdapter
import h.d0.j.b.c.manager.MessageDaoMgr
import im.chat.upload.callback.UploadTaskRegistry
import im.common.ImHelper
import im.login.AccountHolder
import im.message.notify.ImMessageNotifier
import im.socket.request.MsgReadedRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 聊天消息列表：按页加载与 chatUserid 的历史消息，合并新收到和状态变化的消息，
 * 收到对方消息时回已读并清零未读数
 */
class ChatMsgListViewModel(
    private val extraData: ChatMsgListFragment.Companion.ExtraData,
    private val userRepository: UserRepository,
    private val chatMsgRepository: ChatMsgRepository,
    private val mediaUploadUseCase: MediaUploadUseCase,
) : ViewModel(), ActionHandler {

    private val pageSize = 20

    // by client id; the list shown is these, oldest first
    private val messages = LinkedHashMap<Long, MessageVo>()
    private var hasMoreMsg = true
    private var loadMoreState: BaseEvent = LoadingState
    private var peerInfo: UserInfo? = null
    private var selfInfo: UserInfo? = null

    private val state = MutableStateFlow<ViewState<ChatMsgState>>(ViewState.Loading)
    val stateFlow: StateFlow<ViewState<ChatMsgState>> = state

    private val payloadFlow = MutableSharedFlow<Payload>(extraBufferCapacity = 1)
    val payloads: SharedFlow<Payload> = payloadFlow

    // the peer's read receipts mark the sent messages read
    private val readListener = object : MessageListenerAdapter() {
        override fun onMessageRead(targetUid: Long, readTime: Long) {
            if (targetUid != extraData.chatUserid) return
            messages.values.forEach { vo -> MessageDaoMgr.getInstance().queryByClientId(vo.clientId)?.let { messages[vo.clientId] = it } }
            publish()
        }
    }

    init {
        ImMessageNotifier.getInstance().addListener(readListener)
        viewModelScope.launch {
            peerInfo = userRepository.getUserInfo(extraData.chatUserid).getOrNull()
            selfInfo = userRepository.getUserInfo(AccountHolder.getInstance().uid).getOrNull()
            loadPage(Long.MAX_VALUE)
            markRead()
        }
        viewModelScope.launch {
            chatMsgRepository.getMsgEventFlow(extraData.chatUserid).collect { list ->
                list.forEach { messages[it.clientId] = it }
                if (list.isNotEmpty()) publish()
                if (list.any { it.isReceived == true }) markRead()
            }
        }
    }

    private suspend fun loadPage(before: Long) {
        // A failed load keeps paging on and shows what is loaded so far.
        val page = chatMsgRepository.getChatMsg(extraData.chatUserid, before, pageSize).getOrNull()
        if (page != null) hasMoreMsg = page.size >= pageSize
        page?.forEach { messages.putIfAbsent(it.clientId, it) }
        publish()
    }

    private fun publish() {
        val list = messages.values.sortedBy { it.time ?: 0L }.map { ImHelper.toChatMsg(it, peerInfo, selfInfo) }
        state.value = if (list.isEmpty()) ViewState.Empty else ViewState.Success(ChatMsgState(list, hasMoreMsg))
    }

    /**
     * Tells the peer its messages are read and clears this chat's unread count.
     */
    private fun markRead() {
        val uid = extraData.chatUserid
        MsgReadedRequest().apply {
            toUid = uid
            this.uid = AccountHolder.getInstance().uid
        }.send()
        val lastServerId = messages.values.filter { it.isReceived == true }.maxOfOrNull { it.serverId ?: 0L } ?: 0L
        (ImHelper.getUnreadCountCache() as UnreadCountManager).clearUnreadCount(uid, lastServerId, null)
    }

    fun updateLoadMoreState(state: BaseEvent) {
        loadMoreState = state
    }

    override fun handle(action: Action) {
        when (action) {
            // the loading row has left the screen: the page before the oldest message shown
            IdleState -> if (hasMoreMsg && loadMoreState == LoadingState) {
                loadMoreState = IdleState
                viewModelScope.launch { loadPage(messages.values.minOfOrNull { it.time ?: 0L } ?: 0L) }
            }
            is ResendMsg -> {
                val vo = chatMsgRepository.getMessage(action.msg.msgId) ?: return
                // a media message that never finished uploading uploads again first
                when {
                    vo.type == 2 && vo.imgUrl == null -> mediaUploadUseCase.uploadImage(vo.clientId)
                    vo.type == 4 && vo.videoUrl == null -> mediaUploadUseCase.uploadVideo(vo.clientId)
                    else -> chatMsgRepository.resendMessage(vo.clientId)
                }
            }
            is StopUpload -> UploadTaskRegistry.tasks.remove(action.msg.msgId)?.cancel()
            is PreviewMedia -> {
                val media = messages.values.sortedBy { it.time ?: 0L }.map { ImHelper.toMsgContent(it) }
                    .filter { it is ImgContent || it is VideoMsg }
                payloadFlow.tryEmit(MsgList(media, media.indexOf(action.msg.msgContent).coerceAtLeast(0)))
            }
        }
    }

    override fun onCleared() {
        ImMessageNotifier.getInstance().removeListener(readListener)
    }
}
