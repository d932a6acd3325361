/*
 * Holds a numeric role id, defaulting to 0, and a nullable admin id.
 */
package com.welbelix.supermancall.core.user

import androidx.annotation.Keep

@Keep
data class SwitchRoleResp(

    val roleId: Int = 0,
    val adminId: String? = null
)
