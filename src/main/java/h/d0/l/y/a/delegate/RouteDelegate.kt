/*
 * Callback contract for opening a route URL, with optional string parameters.
 */
package h.d0.l.y.a.delegate

import android.content.Context

interface RouteDelegate {

    fun openRoute(context: Context, url: String, params: Map<String, String>?)

}
