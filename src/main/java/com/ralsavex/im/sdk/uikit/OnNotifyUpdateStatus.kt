/*
 * Marks one conversation's messages as Received through the DAO, passing the conversation id and
 * read time unchanged.
 */
package com.ralsavex.im.sdk.uikit

import com.ralsavex.im.sdk.uikit.temp.MsgStatus
import chat.message.storage.ConversationMessageDao

internal suspend fun onNotifyUpdateStatus(
    messageDao: ConversationMessageDao,
    conversationId: Long,
    readTime: Long,
) {
    messageDao.updateStatus(conversationId, readTime, MsgStatus.Received)
}
