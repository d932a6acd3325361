/*
 * Holds the voice groups with default and current user ids; every field may be null.
 */
package com.welbelix.supermancall.core.hardware.voice

import androidx.annotation.Keep

@Keep
data class VoiceConfig(
    val defaultUserId: Int?,
    val currentUserId: Int?,
    val voiceGroup: List<VoiceGroup>?
)
