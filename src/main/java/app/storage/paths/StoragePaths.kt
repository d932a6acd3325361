/*
 * Holds the app-wide cache and temp directories, which stay null until some code assigns them.
 */
package app.storage.paths

import java.io.File

/**
 * 应用缓存目录管理类
 */
object StoragePaths {
    @JvmField
    var cacheDir: File? = null

    /**
     * 应用临时目录
     */
    @JvmField
    var tempDir: File? = null
}
