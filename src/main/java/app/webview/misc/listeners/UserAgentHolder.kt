package app.webview.misc.listeners

/**
 * Filled by ForbiddenPageHandler.getChromeVersion when still empty.
 */
object UserAgentHolder {
    /**
     * Default WebView user agent with the configured suffixes appended.
     */
    @JvmField
    var userAgent: String? = null
}
