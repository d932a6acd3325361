package app.library.media.picture.log

import android.util.Log

/** The media picker's log. */
object MediaLogger {
    private const val TAG = "MediaStore"

    /** A debug trace point; its message is not kept. */
    fun debug() {
    }

    fun error(message: String, t: Throwable?) {
        Log.w(TAG, message, t)
    }
}
