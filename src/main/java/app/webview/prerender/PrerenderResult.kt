package app.webview.prerender

/**
 * 添加预渲染任务的结果
 */
class PrerenderResult(
    val success: Boolean,
    val message: String?
)
