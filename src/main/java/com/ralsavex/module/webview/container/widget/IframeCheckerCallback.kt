/*
 * Callback that, when the layout has a host, shows the forbidden-page dialog from the validation
 * result over the layout's web view. The url argument is not read.
 */
package com.ralsavex.module.webview.container.widget

import app.webview.misc.listeners.ForbiddenPageHandler
import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult

internal class IframeCheckerCallback(
    private val layout: WebContainerLayout
) : (String, ValidateResult) -> Unit {
    override fun invoke(url: String, validateResult: ValidateResult) {
        // When host is null, nothing is shown.
        layout.host?.apply {
            ForbiddenPageHandler.showForbiddenDialog(
                this,
                layout.webView,
                validateResult.dialog,
                null
            )
        }
    }
}
