/*
 * Callback contract receiving permission results: request code, permissions and grant results.
 */
package webview.container.bridge

/** permission request result transmit */
interface PermissionResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
