/*
 * Request rating a consultation; form id and result are required, description optional.
 */
package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

@Keep
data class EvaluateConsultationReq(
    val questionFormId: Long,
    val evaluateResult: Int,
    val evaluateDesc: String?
)
