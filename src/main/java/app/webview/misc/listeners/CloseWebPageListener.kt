/*
 * Click action that asks the given web container host to close its current web page.
 */
package app.webview.misc.listeners

import app.webview.container.listeners.ClickAction
import app.webview.container.listeners.LegacyWebContainerHost

internal class CloseWebPageListener(private val host: LegacyWebContainerHost) : ClickAction {
    override fun onClick() {
        host.closeWebPage()
    }
}
