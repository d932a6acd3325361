/*
 * Bounded pool of prerender sessions that makes room when it is full. Under the pool lock, a full
 * pool first removes and logs its first temporary session, then calls the base add. If no
 * temporary session exists, it returns false and the new session is not added.
 */
package com.ralsavex.module.webview.prerender

import app.webview.prerender.BoundedPool
import app.webview.prerender.PrerenderSession

class TemplatePool(initMaxPoolSize: Int) : BoundedPool<PrerenderSession>(initMaxPoolSize) {

    override fun addEvicting(instance: PrerenderSession): Boolean = synchronized(lock) {
        if (getSize() >= maxPoolSize) {
            // 寻找一个临时的进行移除操作，若不存在则放弃添加
            filterItems(AvailableSpaceFilter).firstOrNull()?.also {
                PrerenderLogger.v("WebPrerender#TemplatePool", "add_template_need_remove, remove_template=${it.template}")
                removeItem(it)
            } ?: return@synchronized false
            return super.addEvicting(instance)
        }
        return super.addEvicting(instance)
    }
}
