/*
 * Supplies a new, empty mutable set on each call.
 */
package com.ralsavex.module.webview.container.widget

internal object MarksInitializer : () -> Set<String> {
    override fun invoke(): Set<String> = mutableSetOf()
}
