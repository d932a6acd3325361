/*
 * Callbacks for the stages of a prerender.
 */
package app.webview.prerender

/**
 * 预渲染事件监听器
 */
interface PrerenderListener {
    fun onPrepared()
    fun onRendered()
    fun onCompleted()
    fun onFailed()
    fun onReleased()
}
