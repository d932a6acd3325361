/*
 * Offers contact data to coroutine callers as a flow of contact events and as two suspending
 * fetches. Each fetch wraps a socket request and waits for the request's callback to resume it
 * with a Result. Both fetches check login first and fail without sending a request when no one is
 * logged in. The incremental fetch works out its starting point from the newest stored server
 * message.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.data

import com.ralsavex.im.sdk.core.proxy.exception.UnloginException
import com.ralsavex.im.sdk.db.bean.ContactsVo
import com.ralsavex.im.sdk.db.greendao.MessageVoDao
import app.util3.AppUtils
import app.im.db.DatabaseManager
import h.d0.j.b.c.manager.MessageDaoMgr
import im.login.AccountHolder
import im.common.ImHelper
import im.socket.request.RecentContactsRequest
import im.socket.request.UserIncrementContactsRequest
import app.im.send.impl.ContactsIncrementalCallback
import app.im.send.impl.FailureNotifyTask
import app.im.send.impl.RecentContactsCallback
import app.im.send.impl.UnreadCountManager
import im.support.ThreadDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class ContactRepository {

    /**
     * New and updated contacts as they are stored, until the collector stops.
     */
    fun getContactEventFlow(): Flow<ContactsVo> = callbackFlow { ContactEventFlowBlock()(this) }

    suspend fun getContacts(startTimestamp: Long, count: Int): Result<List<ContactsVo>> {
        return suspendCancellableCoroutine {
            // The unread count cache must be an UnreadCountManager, or this cast throws before any
            // request is sent.
            val unreadCountManager = ImHelper.getUnreadCountCache() as UnreadCountManager
            val callback = ContactListCallback(it)
            if (!AccountHolder.getInstance().loggedIn) {
                // When not logged in, the error is handed to ImHelper for the callback and no
                // request goes out.
                ImHelper.postError(callback, UnloginException("unlogin error"))
                return@suspendCancellableCoroutine
            }
            // The caller's startTimestamp and count pass through unchanged to both the request and
            // RecentContactsCallback.
            RecentContactsRequest().apply {
                this.startTimestamp = startTimestamp
                this.count = count
                uid = AccountHolder.getInstance().uid
                listener = RecentContactsCallback(
                    unreadCountManager, startTimestamp, count,
                    callback
                )
                send()
            }
        }
    }

    suspend fun getIncrementalContacts(): Result<List<ContactsVo>> {
        return suspendCancellableCoroutine {
            val unreadCountManager = ImHelper.getUnreadCountCache() as UnreadCountManager
            val callback = IncrementalContactListCallback(it)
            if (!AccountHolder.getInstance().loggedIn) {
                // Failure here goes through a FailureNotifyTask posted to the main thread, unlike
                // the ImHelper path in getContacts.
                ThreadDispatcher.getInstance()
                    .postToMainThread(FailureNotifyTask(unreadCountManager, callback))
                return@suspendCancellableCoroutine
            }
            // Time of the newest server message marks where the increment starts
            var startTimestamp = 0L
            // If the message DAO is not ready, or the query finds nothing or throws,
            // startTimestamp stays 0.
            if (MessageDaoMgr.getInstance().isReady) {
                try {
                    // The query takes the single newest row by Time, considering only messages
                    // with a positive ServerId and a Type of at most 100.
                    val messageVoList =
                        DatabaseManager.getInstance().messageVoDao.queryBuilder().where(
                            MessageVoDao.Properties.ServerId.gt(0)
                        ).where(
                            MessageVoDao.Properties.Type.le(100)
                        ).orderDesc(MessageVoDao.Properties.Time).limit(1).list()
                    if (!messageVoList.isNullOrEmpty()) {
                        startTimestamp = messageVoList[0].time
                    }
                } catch (ex: Exception) {
                    // A failed query is logged and reported, and the request is still sent with
                    // startTimestamp 0.
                    AppUtils.logWarnError("message getLatestMessageTime error", ex)
                    AppUtils.reportLegoEvent(
                        "imdb", "getLatestMessageTime",
                        "error", ex.toString()
                    )
                }
            }
            UserIncrementContactsRequest().apply {
                // The local start time is sent as endTimestamp; for example, a newest message at
                // time 5000 gives an endTimestamp of 5000, and an empty table gives 0.
                endTimestamp = startTimestamp
                // Each incremental request asks for at most 20 contacts.
                count = 20
                uid = AccountHolder.getInstance().uid
                listener = ContactsIncrementalCallback(unreadCountManager, callback)
                send()
            }
        }
    }

}
