/*
 * Declares a listener that is told whether a status view shows and what tip text it carries.
 */
package app.bridge.callback

interface StatusCallback {
    fun onStatusChanged(statusViewShow: Boolean, statusTip: String)
}
