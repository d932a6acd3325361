/*
 * Carries a download link that may be absent, defaulting to null.
 */
package com.welbelix.supermancall.data.bean

data class UpdateInfoResp(
    val downLoadLink: String? = null
)
