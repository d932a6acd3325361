package webview.container.bridge

/**
 * 用于监听容器所在页面的生命周期，JsBridgeManager 按容器的生命周期回调
 */
interface LifecycleListener {
    fun onCreate()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
}
