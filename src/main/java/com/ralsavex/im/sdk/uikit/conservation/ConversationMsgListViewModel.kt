/*
 * Builds the chat screen's message list by merging a paged set of stored conversation messages
 * with tip-style events read from the local database, and turns UI actions into paging, resend,
 * upload-stop, read-notify and media-preview work. The pager's pagingData is the hub: messagesFlow
 * re-queries the database from each page's earliest time, chatMsgStateFlow combines both sources
 * into one time-sorted ViewState, and a background collector syncs read status as pages arrive. A
 * reconnect watcher refreshes the pager. ConversationSyncTracker holds the ids already synced or
 * notified, shared by the read-status sync and the LoadingState handler.
 */
package com.ralsavex.im.sdk.uikit.conservation

import com.welbelix.supermancall.core.App
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.adapter.Action
import app.ui.adapter.ActionHandler
import app.ui.adapter.Payload
import app.ui.adapter.ViewState
import im.login.AccountHolder
import im.common.ImHelper
import app.chat.message.model.TimedMsg
import chat.message.storage.TipMsgAdapterRegistry
import chat.message.storage.ConversationMessageEntity
import chat.message.storage.ConversationMsgState
import chat.message.storage.ConversationSyncTracker
import chat.message.storage.MessagePage
import app.chat.message.model.BaseChatMsg
import app.chat.message.model.BaseEvent
import app.chat.message.model.ChatMsg
import app.chat.message.model.ImgContent
import app.chat.message.model.IdleState
import app.chat.message.model.LoadingState
import app.chat.message.model.PreviewMedia
import app.chat.message.model.MsgList
import app.chat.message.model.ResendMsg
import app.chat.message.model.StopUpload
import app.chat.message.model.VideoMsg
import app.chat.message.model.MsgContent
import chat.util.formatChatTime
import app.json.JsonUtils
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository
import com.ralsavex.im.sdk.uikit.uesr.UserInfo
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ConversationMsgListViewModel(
    private val extraData: ConversationMsgListFragment.Companion.ExtraData,
    private val conversationMsgRepository: ConversationMsgRepository,
    private val userRepository: UserRepository,
) : ViewModel(), ActionHandler {
    /**
     * Pages over the given conversation ids; its pagingData feeds every flow below, and it is
     * cancelled in onCleared.
     */
    val pager = Pager(
        conversationMsgRepository.dao,
        conversationMsgRepository.socketApi,
        extraData.conversationIds,
    )

    /**
     * Shared sets of already-synced message and conversation ids, so repeated page emissions do
     * not resend sync requests.
     */
    private val readTracker = ConversationSyncTracker(conversationMsgRepository)

    private val messageDao = ImUiKitDatabase.get(App.getContext()).conversationDao()

    // 从当前页最早一条消息前 1 秒开始的业务消息
    val messagesFlow: Flow<List<BaseChatMsg>> = pager.pagingData
        .flatMapLatest { page ->
            messageDao.getMessagesSince((page.messages.firstOrNull()?.time ?: 0L) - 1000)
        }
        .map { entities ->
            entities.mapNotNull { entity ->
                val type = TipMsgAdapterRegistry.adapters[entity.type]
                // Entity types with no registered tip adapter are dropped by mapNotNull; a
                // registered class that is not a TimedMsg makes the cast throw.
                if (type != null) {
                    JsonUtils.getGson().fromJson(entity.content, type.messageClass) as TimedMsg
                } else {
                    null
                }
            }
        }

    /**
     * Recomputes whenever either a new page or a new event list arrives; Lazily starts collection
     * at the first subscriber and shows Loading until then.
     */
    val chatMsgStateFlow: StateFlow<ViewState<ConversationMsgState>> =
        combine(pager.pagingData, messagesFlow) { page, events ->
            val userInfoMap = getUserInfoMap(page)
            // For messages from anyone other than the current account, the second ChatMsg argument
            // is true.
            val chatMsgs = page.messages.map { entity ->
                val portrait = userInfoMap[entity.fromUid]?.portrait
                ChatMsg(
                    entity.id,
                    AccountHolder.getInstance().uid != entity.fromUid,
                    portrait,
                    entity.status,
                    entity.time,
                    false,
                    formatChatTime(entity.time),
                    ImHelper.parseMsgContent(entity.content, entity.type),
                )
            }.toMutableList()

            // Each message is compared with its predecessor, so the first message always gets a
            // time label.
            for (i in chatMsgs.indices) {
                val showTime = isShowTime(chatMsgs.getOrNull(i - 1), chatMsgs[i], chatMsgs.getOrNull(i + 1))
                if (chatMsgs[i].showTimeStr != showTime) {
                    chatMsgs[i] = chatMsgs[i].copy(showTimeStr = showTime)
                }
            }

            // sortedBy is stable, so a chat message and an event with the same time keep
            // chat-before-event order.
            val allMsgs: List<BaseChatMsg> = chatMsgs + events
            ViewState.Success(ConversationMsgState(allMsgs.sortedBy { it.time }, page.hasMoreData))
        }.stateIn(viewModelScope, SharingStarted.Lazily, ViewState.Loading)

    /**
     * No replay or buffer: an event emitted while nothing collects is dropped.
     */
    val uiEvents = MutableSharedFlow<Payload>()

    /**
     * Runs after the property initializers above, so pager already exists when both collectors
     * start.
     */
    init {
        handleUserReconnection()
        syncCounterpartReadStatus()
    }

    override fun handle(action: Action) {
        if (action is BaseEvent) {
            when (action) {
                // Collects messages from others whose ids are not in notifiedMsgIds, then sends
                // one read notify and clears the unread count per distinct conversation;
                // notifiedMsgIds itself is not updated here.
                LoadingState -> {
                    val tracker = readTracker
                    val pagingData = pager.pagingData.value.messages
                    val unreadMsgs = HashSet<ConversationMessageEntity>()
                    for (msg in pagingData.filter { it.fromUid != AccountHolder.getInstance().uid }) {
                        if (!tracker.notifiedMsgIds.contains(msg.id)) {
                            unreadMsgs.add(msg)
                        }
                    }
                    if (unreadMsgs.isNotEmpty()) {
                        val conversationIds = unreadMsgs.mapTo(HashSet()) { it.conversationId }
                        for (conversationId in conversationIds) {
                            tracker.repository.sendMsgReadNotify(conversationId)
                            tracker.repository.clearUnreadCount(conversationId)
                        }
                    }
                }

                // IdleState asks the pager for the next older page.
                IdleState -> pager.loadNextPage()
                is ResendMsg -> viewModelScope.launch { conversationMsgRepository.sendMessage(action.msg.msgId) }
                is StopUpload -> {
                    val msg = action.msg
                    val content = msg.msgContent
                    // Only image and video contents have an upload to stop; other kinds are
                    // ignored.
                    if (content is ImgContent || content is VideoMsg) {
                        conversationMsgRepository.uploadHelper.stopUpload(msg.msgId)
                    }
                }

                is PreviewMedia -> handlePreviewMedia(action)
            }
        }
    }

    /**
     * Gathers every image or video content in the current list and emits it with the tapped item's
     * position; if the tapped content is not found, position 0 is used, and nothing is emitted
     * while loading or when the list has no media.
     */
    private fun handlePreviewMedia(action: PreviewMedia) {
        val state = chatMsgStateFlow.value
        if (state is ViewState.Success) {
            val mediaMsgList: List<MsgContent> = state.data.chatMsgList.mapNotNull { msg ->
                val content = if (msg is ChatMsg<*>) msg.msgContent else null
                if (content is ImgContent || content is VideoMsg) content else null
            }
            if (mediaMsgList.isNotEmpty()) {
                val index = mediaMsgList.indexOf(action.msg.msgContent).takeIf { it >= 0 } ?: 0
                viewModelScope.launch {
                    uiEvents.emit(MsgList(mediaMsgList, index))
                }
            }
        }
    }

    // 断线重连后刷新消息列表
    private fun handleUserReconnection() {
        // Refreshes only on an offline-to-online transition; the first status only seeds
        // lastStatus, so an initial online value triggers nothing.
        viewModelScope.launch {
            var lastStatus: ConnectionStatusRepository.ConnectionState? = null
            ConnectionStatusRepository.connectionState.collect { status ->
                val last = lastStatus
                if (last != null && !last.online && status.online) {
                    pager.refresh()
                }
                lastStatus = status
            }
        }
    }

    // 同步自己发出的消息在对方的已读状态，每个会话只同步一次
    private fun syncCounterpartReadStatus() {
        viewModelScope.launch {
            pager.pagingData.collect { page ->
                val tracker = readTracker
                val newMsgs = HashSet<ConversationMessageEntity>()
                val newConversationIds = HashSet<Long>()
                // Requests are sent only for conversations not yet synced; if every new message
                // belongs to already-synced conversations, neither set changes. Example: own
                // messages 5 and 6 in conversation 9, never synced, trigger one syncReadStatus(9)
                // and record ids 5, 6 and conversation 9.
                for (msg in page.messages.filter { it.fromUid == AccountHolder.getInstance().uid }) {
                    if (!tracker.syncedMsgIds.contains(msg.id)) {
                        newMsgs.add(msg)
                    }
                }
                if (newMsgs.isNotEmpty()) {
                    val conversationIds = newMsgs.mapTo(HashSet()) { it.conversationId }
                    for (conversationId in conversationIds) {
                        if (!tracker.syncedConversationIds.contains(conversationId)) {
                            newConversationIds.add(conversationId)
                        }
                    }
                    if (newConversationIds.isNotEmpty()) {
                        for (conversationId in newConversationIds) {
                            tracker.repository.syncReadStatus(conversationId)
                        }
                        tracker.syncedMsgIds.addAll(newMsgs.map { it.id })
                        tracker.syncedConversationIds.addAll(newConversationIds)
                    }
                }
            }
        }
    }

    // 与上一条消息间隔超过十分钟时显示时间
    private fun isShowTime(pre: ChatMsg<*>?, cur: BaseChatMsg, next: ChatMsg<*>?): Boolean {
        // The gap must strictly exceed 600000 ms: with pre at 0, cur at 600000 shows no time while
        // 600001 does. next is not used.
        return pre == null || cur.time - pre.time > TimeUnit.MINUTES.toMillis(10L)
    }

    /**
     * Runs inside the combine block, so user info is fetched again on every recomputation.
     */
    private suspend fun getUserInfoMap(
        msgPage: MessagePage,
    ): Map<Long, UserInfo> {
        if (!extraData.useDefaultChatUserInfo) {
            val ids = msgPage.messages.mapTo(HashSet()) { it.fromUid }

            // A failed batch lookup yields an empty map, leaving every portrait null.
            return userRepository.batchGetUserInfo(ids).getOrNull() ?: emptyMap()
        } else {
            // 所有用户先使用默认的头像昵称
            val ids = msgPage.messages.mapTo(HashSet()) { it.fromUid }

            val resultUiList = ids.associateWith {
                UserInfo(
                    "示例用户",
                    "12896a63-c35f-421d-8ee4-a1b5e61f6960.png"
                )
            }.toMutableMap()

            val selfId = AccountHolder.getInstance().uid

            // When the current user has no message on this page, no remote call is made.
            if (!resultUiList.containsKey(selfId)) {
                return resultUiList
            }

            // 自己的信息从远端拉取
            val result = userRepository.getUserInfo(selfId)
            // On failure the default entry for the current user is kept.
            if (result.isSuccess) {
                resultUiList[selfId] = result.getOrThrow()
            }

            return resultUiList
        }
    }

    /**
     * The pager's job and scope are cancelled alongside viewModelScope so its paging work stops
     * with the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        pager.job?.cancel()
        pager.scope.cancel()
    }
}
