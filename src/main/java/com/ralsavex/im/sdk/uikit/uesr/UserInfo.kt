/*
 * Holds a user's nickname and portrait; @Keep protects it from code shrinking.
 */
package com.ralsavex.im.sdk.uikit.uesr

import androidx.annotation.Keep

@Keep
data class UserInfo(
    val nickName: String,
    val portrait: String
)
