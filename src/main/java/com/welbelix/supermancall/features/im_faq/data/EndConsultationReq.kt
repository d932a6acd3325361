/*
 * Request naming, by a required question form id, which consultation to end.
 */
package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

@Keep
data class EndConsultationReq(
    val questionFormId: Long
)
