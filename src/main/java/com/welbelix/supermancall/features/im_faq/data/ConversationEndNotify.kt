package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

/**
 * 会话结束通知
 */
@Keep
data class ConversationEndNotify(
    val sessionId: Long?,
    val closeType: Int?
)
