package h.d0.l.y.a.cache

import java.io.File

/**
 * Prepares the running-cache directory (RunningCachePath) that abilities write into.
 */
object RunningCacheHelper {
    fun setRunningCachePath(dir: File) {
        dir.mkdirs()
    }
}
