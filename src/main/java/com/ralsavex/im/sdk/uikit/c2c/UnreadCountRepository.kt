package com.ralsavex.im.sdk.uikit.c2c

import h.d0.j.b.c.manager.ContactsManager
import im.chat.UnreadCountListener
import im.message.notify.SyncNotifyDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The total unread count of the one-to-one chats: the sum of the stored contacts' unread counts,
 * emitted when collected and again after every unread sync (SyncNotifyDispatcher), repeats dropped.
 */
object UnreadCountRepository {

    val totalUnreadCount: Flow<Int> = callbackFlow {
        send(currentTotal())
        val listener = UnreadCountListener(this)
        SyncNotifyDispatcher.getInstance().addListener(listener)
        awaitClose { SyncNotifyDispatcher.getInstance().removeListener(listener) }
    }.distinctUntilChanged()

    fun currentTotal(): Int {
        val contacts = ContactsManager.getInstance().queryContactsWithUnread(emptyList()) ?: return 0
        return contacts.sumOf { it.unreadCount ?: 0 }
    }

    /** Sends the current total into the collecting flow (UnreadCountListener, after a sync). */
    fun sendTotal(scope: ProducerScope<Int>) {
        scope.launch { scope.send(currentTotal()) }
    }
}
