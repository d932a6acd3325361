/*
 * Predicate that keeps tasks whose template TemplateModel.areEqual judges equal to the given
 * model, the same test the other model filters apply.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.PrerenderTask

/**
 * 用于匹配和目标 [model] 相同模板的过滤条件.
 */
internal class RemoveFailCountFilter(private val model: TemplateModel) : (PrerenderTask) -> Boolean {

    override fun invoke(task: PrerenderTask): Boolean {
        return TemplateModel.areEqual(model, task.template)
    }
}
