/*
 * Holds a nullable question type code alongside its text description.
 */
package com.welbelix.supermancall.features.im_faq.data

import androidx.annotation.Keep

@Keep
data class GetQuestionTypeResp(
    val questionType: Int?,
    val questionTypeDesc: String?
)
