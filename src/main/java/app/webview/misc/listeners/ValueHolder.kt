/*
 * Holds one process-wide nullable string, null until some code assigns it.
 */
package app.webview.misc.listeners

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ValueHolder {
    @JvmField
    var value: String? = null
}
