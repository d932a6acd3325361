/*
 * Carries the type, text, image URI, jump target and placeholder drawable that a station banner
 * displays.
 */
package com.ralsavex.im.sdk.notice

import androidx.annotation.Keep

@Keep
class TotalStationInfoVo(
    val type: String,
    val title: String? = null,
    val content: String? = null,
    val pic: String? = null, val jumpUri: String? = null,
    val placeId: Int = R.drawable.imnotice_ic_private_letter,
) {
    companion object
}
