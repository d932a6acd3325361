/*
 * Callback that ignores its string argument and has the layout's bridge manager, if any, bind the
 * url and arguments.
 */
package com.ralsavex.module.webview.container.widget

import android.os.Bundle

internal class BindArgumentsCallback(
    private val layout: WebContainerLayout,
    private val url: String,
    private val arguments: Bundle?
) : (String) -> Unit {
    override fun invoke(it: String) {
        layout.bridgeManager?.onBindArguments(url, arguments)
    }
}
