/*
 * Resolves one user's voice entries to a remote download path and to a local mp3 file under the
 * app's files directory.
 */
package com.welbelix.supermancall.core.hardware.voice

import android.content.Context
import androidx.annotation.Keep
import java.io.File

@Keep
data class VoiceGroup(val userId: Int?, val voiceList: List<VoiceInfo?>?) {
    private fun findVoiceInfo(voiceId: Int): VoiceInfo? {
        val list = voiceList ?: return null
        // Only the first entry with this id counts, and only if it is complete
        val voiceInfo = list.firstOrNull { it?.voiceId == voiceId }
        return if (voiceInfo != null && voiceInfo.isValid()) voiceInfo else null
    }

    /**
     * The path is fileKey, the platform separator and fileName: key "a" and name "b.mp3" give
     * "a/b.mp3" on Android. It returns null when there is no valid entry or either part is empty.
     */
    fun getDownloadPath(voiceId: Int): String? {
        val voiceInfo = findVoiceInfo(voiceId)
        val fileKey = voiceInfo?.fileKey
        val fileName = voiceInfo?.fileName
        if (fileKey.isNullOrEmpty() || fileName.isNullOrEmpty()) return null
        return "$fileKey${File.separator}$fileName"
    }

    /**
     * The file is returned whether or not it exists, and voiceList is not consulted. User 7 and
     * voice 3 give filesDir/voice_file/7/3.mp3, with the directory created first. It returns null
     * without a userId.
     */
    fun getVoiceFile(context: Context, voiceId: Int): File? {
        val userId = userId ?: return null
        val voiceDir = File(context.applicationContext.filesDir, "voice_file/$userId")
        if (!voiceDir.exists()) {
            voiceDir.mkdirs()
        }
        return File(voiceDir, "$voiceId.mp3")
    }
}
