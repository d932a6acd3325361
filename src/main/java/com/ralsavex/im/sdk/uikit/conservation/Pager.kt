/*
 * Reveals a fixed queue of conversations one at a time and publishes their stored messages as one
 * page stream. Each step moves the next id from pending to showing and restarts a database
 * collection over every shown id. It also starts a network fetch for the new conversation, whose
 * inserted rows reach the stream through that collection. Queue changes lock on the instance, and
 * each page flags whether conversations remain pending.
 */
package com.ralsavex.im.sdk.uikit.conservation

import chat.message.storage.ConversationMessageDao
import chat.message.storage.MessagePage
import java.util.LinkedList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.cancellable

class Pager(
    private val conversationMsgDao: ConversationMessageDao,
    private val socketApi: SocketApi,
    var conversations: List<Long>
) {

    var job: Job? = null

    private val pagingState = MutableStateFlow(MessagePage(listOf(), false))
    val pagingData: StateFlow<MessagePage> = pagingState.asStateFlow()

    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Copied once at construction; ids leave from the front as they are shown.
     */
    val pendingConversations = LinkedList(conversations)
    val showingConversations = LinkedList<Long>()

    init {
        scope.launch { showNextConversation() }
    }

    fun loadNextPage() {
        scope.launch { showNextConversation() }
    }

    fun refresh() {
        scope.launch {
            synchronized(this@Pager) {
                // Draining from the tail onto the pending head keeps the order, e.g. showing
                // [1,2,3] with pending [4] becomes pending [1,2,3,4], so only conversation 1 is
                // shown again.
                while (true) {
                    val conversationId = showingConversations.pollLast() ?: break
                    pendingConversations.addFirst(conversationId)
                }
                showNextConversation()
            }
        }
    }

    fun showNextConversation() {
        synchronized(this) {
            val nextConversationId = pendingConversations.pollFirst() ?: return
            showingConversations.addLast(nextConversationId)

            // Only one collection runs at a time, and the snapshot keeps later queue changes out
            // of its query.
            job?.cancel()
            val query = LinkedList(showingConversations)
            job = scope.launch { updatePagingData(query) }

            val conversationId = showingConversations.last
            scope.launch { getChatMsg(conversationId) }
        }
    }

    private suspend fun updatePagingData(showingConversations: LinkedList<Long>) {
        try {
            conversationMsgDao.getMessagesByConversations(showingConversations).cancellable().collect {
                // The pending flag is read at each emission, so it reflects the queue at that
                // moment.
                pagingState.emit(MessagePage(it.asReversed(), pendingConversations.isNotEmpty()))
            }
        } catch (e: CancellationException) {
            // The collection is cancelled whenever a newer one replaces it
        }
    }

    /**
     * Fetches pages of 20 before lastTime and recurses while pages come back full; a failed result
     * ends the chain.
     */
    private suspend fun getChatMsg(conversationId: Long, lastTime: Long = Long.MAX_VALUE) {
        val result = socketApi.getChatMsg(conversationId, lastTime, 20)

        result.getOrNull()?.takeIf { it.isNotEmpty() }?.let {
            conversationMsgDao.insertAll(it)
        }

        // A full page means older messages may remain; continue from the last one
        result.getOrNull()?.takeIf { it.size == 20 }?.lastOrNull()?.time?.let {
            getChatMsg(conversationId, it)
        }
    }
}
