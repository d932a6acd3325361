/*
 * Holds the nullable consultation details: form id, rating, assignment time and text.
 */
package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

@Keep
data class GetConsultationInfoResp(
    val questionFormId: Long?,
    val evaluateResult: Int?,
    val assignTime: Long?,
    val assignInfo: String?
)
