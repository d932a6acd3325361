package com.ralsavex.im.sdk.uikit.c2c

import app.im.response.BaseResponse2
import app.im.response.UnreadMsgCountResponse
import app.im.unread.UnreadCountCommand
import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.sdk.db.bean.MessageVo
import h.d0.im.listener.MessageListenerAdapter
import h.d0.j.b.c.manager.ContactsManager
import im.chat.UnreadCountListener
import im.login.AccountHolder
import im.message.notify.ImMessageNotifier
import im.message.notify.SyncNotifyDispatcher
import im.service.registry.ImCallback
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The total unread count of the one-to-one chats: the server's (msg/unread_count) while logged in,
 * else the sum of the stored contacts' unread counts; emitted when collected and again after every
 * unread sync (SyncNotifyDispatcher: the login's, a reset) and every message received, repeats dropped.
 */
object UnreadCountRepository {

    val totalUnreadCount: Flow<Int> = callbackFlow {
        send(serverTotal() ?: currentTotal())
        val listener = UnreadCountListener(this)
        val received = object : MessageListenerAdapter() {
            override fun onMessageReceived(messageVo: MessageVo) = listener.onSynced()
        }
        SyncNotifyDispatcher.getInstance().addListener(listener)
        ImMessageNotifier.getInstance().addListener(received)
        awaitClose {
            SyncNotifyDispatcher.getInstance().removeListener(listener)
            ImMessageNotifier.getInstance().removeListener(received)
        }
    }.distinctUntilChanged()

    fun currentTotal(): Int {
        val contacts = ContactsManager.getInstance().queryContactsWithUnread(emptyList()) ?: return 0
        return contacts.sumOf { it.unreadCount ?: 0 }
    }

    /** The server's total unread count; null when logged out or the request fails. */
    suspend fun serverTotal(): Int? {
        if (!AccountHolder.getInstance().loggedIn) return null
        return suspendCancellableCoroutine { cont ->
            UnreadCountCommand().apply {
                uid = AccountHolder.getInstance().uid
                listener = object : ImCallback<UnreadMsgCountResponse> {
                    override fun onResult(response: BaseResponse2?): Boolean {
                        cont.resume((response as? UnreadMsgCountResponse)?.response?.unread_count)
                        return true
                    }

                    override fun onError(exception: IException?) = cont.resume(null)
                }
            }.send()
        }
    }

    /** Sends the current total into the collecting flow (UnreadCountListener, after a sync). */
    fun sendTotal(scope: ProducerScope<Int>) {
        scope.launch { scope.send(serverTotal() ?: currentTotal()) }
    }
}
