package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

/**
 * 分配教练通知
 */
@Keep
data class AssignTrainerNotify(
    val sessionId: Long?,
    val info: String?
)
