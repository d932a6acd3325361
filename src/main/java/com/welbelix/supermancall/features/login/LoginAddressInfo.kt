/*
 * Config entry carrying an optional login URL, null when absent.
 */
package com.welbelix.supermancall.features.login

import androidx.annotation.Keep

@Keep
data class LoginAddressInfo(
    val loginUrl: String? = null,
)
