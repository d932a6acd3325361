/*
 * Holds one process-wide SharedPreferences reference, null until some code assigns it.
 */
package app.webview.misc.listeners

import android.content.SharedPreferences
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object PrefsHolder {
    @JvmField
    var prefs: SharedPreferences? = null
}
