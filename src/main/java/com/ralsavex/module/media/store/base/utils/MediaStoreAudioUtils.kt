/*
 * Builds the audio focus parts used for media playback. There is one shared focus-change listener,
 * and on API 26 and above there is a focus request built around it. The listener is looked up
 * lazily the first time it is needed. After that, the request and every caller of
 * getAudioFocusChangeListener share that same instance.
 */
package com.ralsavex.module.media.store.base.utils

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object MediaStoreAudioUtils {

    private val audioFocusListener: AudioManager.OnAudioFocusChangeListener by lazy { app.media.store.MediaStoreAudioFocusListener.INSTANCE }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createAudioFocusRequest(): AudioFocusRequest {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_MEDIA).build()
        // Transient gain asks for focus for a short time only, and the music content type and
        // media usage describe that playback to the system.
        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setOnAudioFocusChangeListener(getAudioFocusChangeListener())
            .setAudioAttributes(audioAttributes)
            .build()
    }

    fun getAudioFocusChangeListener(): AudioManager.OnAudioFocusChangeListener = audioFocusListener
}
