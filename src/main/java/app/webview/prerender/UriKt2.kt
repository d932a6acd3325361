/*
 * Uri helpers that return paths without a trailing slash.
 */
package app.webview.prerender

import android.net.Uri

internal val Uri.fragmentPath: String
    get() {
        // Fragment "/a/b/?x=1" becomes "/a/b/" after the query is cut, then "/a/b". A missing
        // fragment gives "".
        var fragment = this.fragment
        if (fragment == null) return ""
        val queryStartIndex = fragment.indexOf('?')
        if (queryStartIndex >= 0) {
            fragment = fragment.substring(0, queryStartIndex)
        }
        return fragment.removeSuffix("/")
    }

/**
 * A null path gives ""; "/p/" gives "/p". removeSuffix strips only one trailing slash.
 */
internal val Uri.normalizedPath: String
    get() = this.path.orEmpty().removeSuffix("/")
