/*
 * Holds the prefetch switch, platform and URL items. The switch reads as on only when its value is
 * exactly "1", and a request matches when any URL item matches it.
 */
package com.ralsavex.module.webview.prefetch

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import app.webview.prefetch.PrefetchRequest2

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PrefetchConfig {
    private var isOpenPrefetch: String? = null
    private var platform: String? = null
    internal var urlItems: List<PrefetchUrlItem>? = null

    fun getIsOpenPreRender(): Boolean {
        return this.isOpenPrefetch == "1"
    }

    internal fun hasMatchRequest(request: PrefetchRequest2): Boolean {
        val list = urlItems
        // A null or empty list matches nothing.
        if (list.isNullOrEmpty()) return false
        return list.any { it.hasMatchRequest(request) }
    }
}
