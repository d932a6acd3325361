/*
 * Deprecated host contract that only extends WebPageHost and adds no members.
 */
package app.webview.container.listeners

import app.webview.ability2.WebPageHost

@Deprecated("use WebViewContainerHost", replaceWith = ReplaceWith("WebViewContainerHost"))
interface LegacyWebContainerHost : WebPageHost {
}
