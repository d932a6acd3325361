/*
 * Predicate that keeps prerender tasks whose template reports a match for the given target URL
 * string.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.PrerenderTask

/**
 * 预热任务过滤条件，用于获取和指定 [targetUrl] 匹配的任务.
 */
internal class GetMatchTemplateFilter(private val targetUrl: String) :
    (PrerenderTask) -> Boolean {

    override fun invoke(task: PrerenderTask): Boolean {
        return task.template.match(targetUrl)
    }
}
