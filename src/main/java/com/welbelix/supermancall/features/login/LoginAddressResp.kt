/*
 * Config response whose nullable map links string keys to entries.
 */
package com.welbelix.supermancall.features.login

import androidx.annotation.Keep

@Keep
data class LoginAddressResp(
    val commonConfigMap: HashMap<String, LoginAddressInfo>? = null,
)
