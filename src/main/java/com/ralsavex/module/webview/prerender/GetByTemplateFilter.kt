/*
 * Predicate that keeps prerender tasks whose template TemplateModel.areEqual judges equal to the
 * given model.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.PrerenderTask

/**
 * 预热任务过滤条件，用于获取和指定 [model] 匹配的任务.
 */
internal class GetByTemplateFilter(private val model: TemplateModel) : (PrerenderTask) -> Boolean {

    override fun invoke(task: PrerenderTask): Boolean {
        return TemplateModel.areEqual(model, task.template)
    }
}
