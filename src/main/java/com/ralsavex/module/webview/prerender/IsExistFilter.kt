/*
 * Accepts a session whose template equals the given model under the url and query rules of
 * TemplateModel.areEqual.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.PrerenderSession

/**
 * 检测元素是否已经存在
 */
class IsExistFilter(private val model: TemplateModel):(PrerenderSession)->Boolean {

    override operator fun invoke(it: PrerenderSession)= TemplateModel.areEqual(model, it.template)
}
