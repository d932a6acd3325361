/*
 * Request for a consultation's details, keyed by a required, non-null session id.
 */
package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

@Keep
data class GetConsultationInfoReq(
    val sessionId: Long
)
