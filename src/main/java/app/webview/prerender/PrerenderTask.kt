/*
 * One prerender template together with its retry count.
 */
package app.webview.prerender

import androidx.annotation.RestrictTo
import com.ralsavex.module.webview.prerender.TemplateModel

/**
 * 预渲染任务
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PrerenderTask(val template: TemplateModel) {
    /**
     * Starts at 0 and is changed by whoever runs the task.
     */
    var retryCount = 0
}
