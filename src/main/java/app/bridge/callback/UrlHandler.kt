/*
 * Declares a hook that takes a URL with its title, optional back parameter and meta tags, and
 * returns a Boolean.
 */
package app.bridge.callback

import android.content.Context

interface UrlHandler {
    fun handleUrl(context: Context, url: String, title: String, backParam: String?, metaTagMap: Map<String, String>): Boolean
}
