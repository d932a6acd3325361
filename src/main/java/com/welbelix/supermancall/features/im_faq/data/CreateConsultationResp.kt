/*
 * Holds the nullable reply after creating a consultation, including a jump URL.
 */
package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

@Keep
data class CreateConsultationResp(
    val sessionId: Long?,
    val questionFormId: Long?,
    val jumpUrl: String?
)
