/*
 * Callback contract told when the container becomes visible or hidden.
 */
package webview.container.bridge

/**
 * 用于监听容器可视性相关回调
 */
interface VisibilityListener {
    fun onVisibleChanged(visible: Boolean)
}
