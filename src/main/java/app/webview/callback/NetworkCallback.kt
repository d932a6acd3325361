package app.webview.callback

/**
 * 网络请求回调
 */
interface NetworkCallback {
    /**
     * 网络回调，
     */
    fun onResponse(code: Int, message: String?, headers: Map<String, String>?, body: String?)

    /**
     * 异常回调
     */
    fun onError(code: Int, message: String?)
}
