/*
 * Accepts a session whose template matches the target address according to TemplateModel.match.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.PrerenderSession

/**
 * 检测预渲染模板是否匹配目标地址
 */
class TargetUrlMatcher(private val targetUrl: String):(PrerenderSession)->Boolean {

    override fun invoke(it: PrerenderSession)= it.template.match(targetUrl)
}
