package app.webview.prefetch

import app.caller.api.IServiceCaller

/**
 * 预取开关的提供者
 */
interface PrefetchSwitchApi : IServiceCaller {
    /**
     * 是否预取开启
     */
    fun isPrefetchEnabled(): Boolean?
}
