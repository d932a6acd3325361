/*
 * Holds a file and its dimensions; createdTime is stamped at construction from the since-boot
 * clock, unaffected by wall-clock changes.
 */
package app.media.image

import android.os.SystemClock
import androidx.annotation.RestrictTo
import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ImageFileInfo {
    var file: File? = null
    var width = 0
    var height = 0
    val createdTime: Long = SystemClock.elapsedRealtime()
}
