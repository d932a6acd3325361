/*
 * Lazily creates a one-stream notification SoundPool and, on first use of the sound id, loads the
 * default notification sound into it.
 */
package com.ralsavex.im.sdk.notice

import android.media.AudioManager
import android.media.SoundPool
import app.base.device.Registry

object NotifySoundUtils {

    val soundPool by lazy { SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0) }
    val soundIdDefault by lazy {
        val context = Registry.contextProvider.context
        soundPool.load(context, R.raw.imnotice_notification, 1)
    }
}
