/*
 * Holds the nullable reply to a check on whether a consultation session may be created.
 */
package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

@Keep
data class CheckCanCreateConsultationResp(
    val canCreateSession: Int?,
    val questionFormId: Long?,
    val sessionId: Long?,
    val remark: String?
)
