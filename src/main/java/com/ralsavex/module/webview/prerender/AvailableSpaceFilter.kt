/*
 * Accepts only sessions whose type is TYPE_TEMPORARY; TemplatePool removes the first such session
 * when it is full.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.PrerenderSession

/**
 * 用于寻找可添加的空间
 */
object AvailableSpaceFilter:(PrerenderSession)->Boolean {

    override operator fun invoke(it: PrerenderSession)=it.type == TemplateModel.TYPE_TEMPORARY
}
