/*
 * Resolves and opens urls for the container. rewriteUrl defaults to resolveUrl, and user-agent
 * changes are ignored unless overridden.
 */
package webview.delegate

import app.webview.container.listeners.LegacyWebContainerHost

interface WebDelegate {

  fun resolveUrl(host: LegacyWebContainerHost, originUrl: String): String
  fun openUrl(url: String)

  fun onUserAgentChanged(userAgent: String) {}
  fun rewriteUrl(host: LegacyWebContainerHost, url: String): String = resolveUrl(host, url)
}
