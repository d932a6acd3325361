/*
 * Builds a fixed header map when the object is first used, with the channel under "t" and the
 * container version name under "v".
 */
package app.webview.cookie3

import com.ralsavex.module.webview.container.WebContainer

object ReportHeaders {
    val headers = HashMap<String, String>().apply {
        this["t"] = WebContainer.channel
        // A missing container gives an empty version string.
        this["v"] = WebContainer.container?.versionName.orEmpty()
    }
}
