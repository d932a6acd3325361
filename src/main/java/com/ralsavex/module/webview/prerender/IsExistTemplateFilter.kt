/*
 * Predicate that is true for a task whose template TemplateModel.areEqual judges equal to the
 * given model.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.PrerenderTask

/**
 * 预热任务过滤条件，用于判断和指定 [model] 是否存在任务.
 */
internal class IsExistTemplateFilter(private val model: TemplateModel) : (PrerenderTask) -> Boolean {

    override fun invoke(task: PrerenderTask): Boolean {
        return TemplateModel.areEqual(model, task.template)
    }
}
