/*
 * Computes the running-cache directory once, under external cache storage, or under internal cache
 * when external storage is unavailable.
 */
package h.d0.l.y.a.cache

import com.ralsavex.module.webview.container.WebContainer

object RunningCachePath {

    @JvmField
    val runningCachePath = (WebContainer.application.externalCacheDir?.let {
        "${it.absolutePath}/JsContainer/RunningCache"
    } ?: (WebContainer.application.cacheDir.absolutePath + "/JsContainer/RunningCache"))

}
