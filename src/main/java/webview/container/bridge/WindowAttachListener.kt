/*
 * Callback contract for the container attaching to and detaching from a window.
 */
package webview.container.bridge

/**
 * 用于监听容器相关的生命周期
 */
interface WindowAttachListener {
    fun onAttachedToWindow()
    fun onDetachedFromWindow()
}
