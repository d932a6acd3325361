package app.webview.prerender

import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.prerender.TemplateModel

/**
 * 执行预渲染任务的会话详情，
 */
class PrerenderSession(
        val type: Int,
        val template: TemplateModel,
        val layout: WebContainerLayout,
        val startTime: Long,
        val endTime: Long
)
