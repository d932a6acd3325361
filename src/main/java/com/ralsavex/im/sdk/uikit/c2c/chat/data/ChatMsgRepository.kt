/*
 * Wraps the chat's message storage, network and event APIs in a coroutine-friendly form. Callback
 * queries become suspending functions: they pass their continuation to MessageQueryCallback or
 * ReadStatusCallback, which resume it with a Result. Creating, looking up and saving messages go
 * straight to MessageDaoMgr. A resend is checked against login state and the stored message before
 * a background send task is queued. getMsgEventFlow turns ImMessageNotifier events into a Flow for
 * one chat, keeping its listener registered only while the flow is collected.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.data

import com.ralsavex.im.module.data.pb.EZZUserType
import com.ralsavex.im.module.excep.SocketErrorException
import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.sdk.core.proxy.exception.UnloginException
import com.ralsavex.im.sdk.db.bean.MessageVo
import im.socket.request.GetReadedMsgRequest
import im.common.ImHelper
import im.login.AccountHolder
import im.message.builder.MessageBuilder
import im.message.notify.ImMessageNotifier
import h.d0.im.listener.MessageListenerAdapter
import app.im.send.impl.CloudMessageFetcher
import app.im.send.impl.ReadTimeSyncListener
import app.im.send.impl.SendMessageManager
import app.im.send.impl.SendMessageTask
import h.d0.j.b.c.manager.MessageDaoMgr
import im.support.ThreadDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ChatMsgRepository {
    /**
     * Suspends until the message loader calls MessageQueryCallback. The query's failure, or a null
     * response, comes back as Result.failure rather than being thrown.
     */
    suspend fun getChatMsg(contactUid: Long, startTimestamp: Long, msgCount: Int): Result<List<MessageVo>> {
        return suspendCancellableCoroutine<Result<List<MessageVo>>> { cont ->
            ImHelper.getMessageLoader().queryMessages(contactUid, startTimestamp, msgCount, MessageQueryCallback(cont))
        }
    }

    suspend fun getLastMsgReadTime(targetUid: Long): Result<Long> {
        return suspendCancellableCoroutine { cont ->
            val store = ImHelper.getMessageLoader() as CloudMessageFetcher
            val callback = ReadStatusCallback(cont)
            // No request is sent when logged out. The callback is handed an UnloginException
            // through ImHelper.postError, so the caller still gets a failure Result.
            if (!AccountHolder.getInstance().loggedIn) {
                ImHelper.postError(callback, UnloginException("unlogin error"))
            } else {
                val request = GetReadedMsgRequest()
                request.toUid = targetUid
                request.uid = AccountHolder.getInstance().uid
                // ReadTimeSyncListener gets the fetcher, the callback and the target uid, and
                // completes the callback once the server answers.
                request.listener = ReadTimeSyncListener(store, callback, targetUid)
                request.send()
            }
        }
    }

    /**
     * Saves with both saveDb and updateContact set to true. The returned clientId is the id that
     * getMessage and resendMessage take.
     */
    fun createMessage(params: MessageBuilder): Long {
        val message = params.build()
        MessageDaoMgr.getInstance().saveMessage(message, true, true)
        return message.clientId
    }

    fun getMessage(id: Long): MessageVo? {
        return MessageDaoMgr.getInstance().queryByClientId(id)
    }

    fun saveMessage(message: MessageVo, saveDb: Boolean, updateContact: Boolean) {
        MessageDaoMgr.getInstance().saveMessage(message, saveDb, updateContact)
    }

    /**
     * Reports problems only through ImMessageNotifier.notifySendFailed, never by return value or
     * exception. Listeners such as getMsgEventFlow see those failures.
     */
    fun resendMessage(messageId: Long) {
        // lazily create the shared send manager
        if (SendMessageManager.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized(SendMessageManager::class.java) {
                if (SendMessageManager.instance == null) {
                    SendMessageManager.instance = SendMessageManager()
                }
            }
        }
        val manager = SendMessageManager.instance
        // Every resend uses the unknown user type, whatever the message's original sender type
        // was.
        val userType = EZZUserType.ZZ_USER_UNKNOWN
        if (!AccountHolder.getInstance().loggedIn) {
            // The failure event carries a MessageVo holding only the clientId, so listeners can
            // match it but read no other fields.
            val vo = MessageVo()
            vo.clientId = messageId
            ImMessageNotifier.getInstance().notifySendFailed(vo, UnloginException("unlogin error"))
        } else {
            val vo = MessageDaoMgr.getInstance().queryByClientId(messageId)
            if (vo == null) {
                val missing = MessageVo()
                missing.clientId = messageId
                // For example, resendMessage(42) with no row for clientId 42 notifies "message(42)
                // is not exist" with code -202.
                ImMessageNotifier.getInstance().notifySendFailed(
                    missing,
                    SocketErrorException("message($messageId) is not exist", -202)
                )
            } else {
                // The send runs off the calling thread, so this method returns before the message
                // is sent.
                ThreadDispatcher.getInstance().runInBackground(SendMessageTask(manager, vo, userType))
            }
        }
    }

    /**
     * Each notifier event emits a one-element list filtered by targetUid. An event from another
     * chat still emits an empty list, so collectors must handle empty emissions.
     */
    fun getMsgEventFlow(chatUid: Long): Flow<List<MessageVo>> {
        return callbackFlow {
            val listener = object : MessageListenerAdapter() {
                fun onCreateOrUpdate(messageVo: MutableList<MessageVo>) {
                    // send can suspend while the channel is full, so it is launched in the flow's
                    // scope instead of blocking the notifier's callback thread.
                    launch {
                        send(messageVo.filter { it.targetUid == chatUid })
                    }                }

                // every notifier event that creates or changes a message of this chat
                override fun onMessageSent(messageVo: MessageVo) = onCreateOrUpdate(mutableListOf(messageVo))
                override fun onMessageReceived(messageVo: MessageVo) = onCreateOrUpdate(mutableListOf(messageVo))
                override fun onMessageRecalled(messageVo: MessageVo) = onCreateOrUpdate(mutableListOf(messageVo))
                // Both updateType and the targetUid parameter are ignored. Filtering uses
                // messageVo.targetUid, like the other events.
                override fun onMessageUpdated(updateType: Long, targetUid: Long, messageVo: MessageVo) = onCreateOrUpdate(mutableListOf(messageVo))
                override fun onMessageFailed(messageVo: MessageVo, exception: IException?) = onCreateOrUpdate(mutableListOf(messageVo))
            }
            ImMessageNotifier.getInstance().addListener(listener)

            // Keeps the flow open until the collector stops, then unregisters the listener so the
            // notifier drops its reference.
            awaitClose {
                ImMessageNotifier.getInstance().removeListener(listener)
            }
        }

    }
}
