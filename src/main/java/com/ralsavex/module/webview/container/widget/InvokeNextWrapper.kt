/*
 * Function object that forwards each call to the wrapped invokeNext lambda.
 */
package com.ralsavex.module.webview.container.widget

internal class InvokeNextWrapper(private val invokeNext: () -> Unit) : () -> Unit {
    override fun invoke() {
        invokeNext.invoke()
    }
}
