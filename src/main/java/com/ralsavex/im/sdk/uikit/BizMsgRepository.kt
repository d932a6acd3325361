/*
 * Stores business tip messages in the local database without blocking the caller. addBizMessage
 * looks up a registered adapter for the message, serializes the message to JSON and inserts it
 * with its time, the adapter's type name and a temporary flag. Temporary rows can all be cleared
 * in one call.
 */
package com.ralsavex.im.sdk.uikit

import app.chat.message.model.TimedMsg
import chat.message.storage.BizMessageDao
import chat.message.storage.BizMessageEntity
import chat.message.storage.TipMsgAdapter2
import chat.message.storage.TipMsgAdapterRegistry
import app.base.device.Registry
import app.json.JsonUtils
import com.ralsavex.im.sdk.uikit.conservation.ImUiKitDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BizMsgRepository {

    private val messageDao: BizMessageDao =
        ImUiKitDatabase.get(Registry.contextProvider.context).conversationDao()

    /**
     * @param isTempMsg 是否为临时消息
     * */
    fun <T : TimedMsg> addBizMessage(msg: T, conversation: Long? = null, isTempMsg: Boolean = false) {
        @Suppress("UNCHECKED_CAST")
        val adapter: TipMsgAdapter2<T>? = TipMsgAdapterRegistry.findAdapter(msg) as TipMsgAdapter2<T>?
        if (adapter == null) {
            return
        }
        // Returns before the insert runs, so callers cannot wait for it or see a failure.
        GlobalScope.launch {
            // A null JSON result is stored as an empty string instead of failing the insert.
            messageDao.insert(
                BizMessageEntity(
                    0,
                    conversation,
                    msg.time,
                    adapter.messageTypeName,
                    isTempMsg,
                    JsonUtils.toJson(msg).orEmpty()
                )
            )
        }
    }

    fun deleteAllTempMessages(){
        GlobalScope.launch {
            messageDao.deleteTempMessages()
        }
    }
    // 以下这些删除不再使用
    fun <T : TimedMsg> deleteMessages(msg: T, msgAdapter: TipMsgAdapter2<out TimedMsg>) {
        GlobalScope.launch {
            messageDao.deleteByTimeAndType(msg.time, msgAdapter.messageTypeName)
        }
    }

}
