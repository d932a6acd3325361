/*
 * Web bridge ability that page script calls to start prerender tasks. Each template is added as a
 * temporary template through WebPrerender with the host activity. The outcome of each task is
 * collected, and all of them return in one response.
 */
package app.webview.prerender

import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.prerender.TemplateModel
import com.ralsavex.module.webview.prerender.WebPrerender

@AbilityGroupForWeb
class PrerenderAbility : WebContainerAbility() {

    @AbilityMethodForWeb(param = StartPreRenderArgs::class)
    fun startPreRenderTasks(request: WebViewJsRequest<StartPreRenderArgs>) {
        val resultList = mutableListOf<Map<String, String>>()
        val taskList = request.param.tasks
        // A null task list still gets a response, with an empty result list.
        if (taskList != null) {
            for (task: TemplateModel in taskList) {
                // 添加预渲染任务，
                val result: PrerenderResult = WebPrerender.addTemplate(hostActivity, TemplateModel.TYPE_TEMPORARY, task)
                val map = mutableMapOf<String, String>()
                // 预渲染任务原始的URL链接
                map["url"] = task.templateOriginalUrl
                // 任务状态，"0"-成功，"1"-失败
                map["state"] = if (result.success) "0" else "1"
                // 任务状态说明
                map["message"] = result.message ?: ""
                resultList.add(map)
            }
        }
        // The response code is 0 even when every task failed; each task's outcome is in its
        // "state" field.
        request.respond(0, null, mapOf(
                "result" to resultList
        ))
    }

    /**
     * tasks is null when the script omits it.
     */
    class StartPreRenderArgs(val tasks: List<TemplateModel>? = null) : WebInvokeParam()
}
