/*
 * Declares the callbacks a web page host reports: URL changes, load errors, finished pages and new
 * coordinates.
 */
package app.bridge.callback

interface WebCallback {
    fun onUrlChanged(url: String)

    fun onError(url: String, description: String)

    fun onPageFinished(url: String)

    /**
     * 定位成功的回调
     */
    fun onLocationChanged(latitude: Double, longitude: Double)
}
