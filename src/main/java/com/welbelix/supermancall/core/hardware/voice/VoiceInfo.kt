/*
 * A single voice entry that can be downloaded.
 */
package com.welbelix.supermancall.core.hardware.voice

import androidx.annotation.Keep

@Keep
data class VoiceInfo(
    val voiceId: Int?,
    val fileName: String?,
    val fileKey: String?
) {
    /**
     * Empty strings still pass here; getDownloadPath rejects them separately.
     */
    fun isValid(): Boolean = voiceId != null && fileName != null && fileKey != null
}
