package webview.container.bridge

/**
 * WebContainer的Back事件拦截部接口。
 */
interface BackInterceptor {
    /**
     * @return true代表消费掉了事件
     */
    fun onBackMayBeIntercept(): Boolean
}
