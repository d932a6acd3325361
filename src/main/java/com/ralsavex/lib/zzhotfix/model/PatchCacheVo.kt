/*
 * Immutable record tying package name, version name and channel to a patch config string.
 */
package com.ralsavex.lib.zzhotfix.model

import androidx.annotation.Keep

@Keep
internal data class PatchCacheVo(
    val appPackageName: String,
    val appVersionName: String,
    val appChannel: String,
    val patchConfig: String
)
