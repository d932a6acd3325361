/*
 * Turns a send-message notification into a message entity and stores it through the DAO.
 */
package com.ralsavex.im.sdk.uikit

import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify
import im.common.ImHelper
import chat.message.storage.ConversationMessageDao

internal suspend fun onNotifyInsert(notifyData: ConversationSendMsgNotify, messageDao: ConversationMessageDao) {
    val msg = ImHelper.toConversationMessageEntity(notifyData)
    // A notification that converts to null is skipped, with no insert.
    if (msg != null) {
        messageDao.insert(msg)
    }
}
