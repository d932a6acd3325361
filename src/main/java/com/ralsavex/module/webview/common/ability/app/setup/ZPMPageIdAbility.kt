/*
 * Takes a page id sent by web code and uses it to record entry into that page and to request a
 * WebView prerender for it. setWebViewPageId stores the id in the host intent and fragment
 * arguments, answers with code 0, and records page entry when the container is visible and the
 * host is not a NativeContainerHost. It then keeps the id in zpmPageId. autoAddPrerenderTemplate
 * reads that field, so prerendering starts only after an id is set, either at once if the
 * container is visible or later through onVisibleChanged(true).
 */
package com.ralsavex.module.webview.common.ability.app.setup

import androidx.lifecycle.lifecycleScope
import app.util3.AppUtils
import androidx.core.view.isVisible
import webview.container.bridge.VisibilityListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.dialog.click.NativeContainerHost
import app.webview.prerender.PageShowScene
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.prerender.WebPrerender
import com.ralsavex.zpm.manager.PageInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 管理zpm手动公参
 */
@AbilityGroupForWeb
internal class ZPMPageIdAbility : WebContainerAbility(), VisibilityListener {

    /**
     * zpm page id
     */
    private var zpmPageId: String? = null

    private fun autoAddPrerenderTemplate() {
        // Does nothing until setWebViewPageId has stored a non-null id or while no host activity
        // is attached.
        val zpmPageId = zpmPageId ?: return
        val activity = hostActivity ?: return
        // Launching in the activity lifecycleScope on the main dispatcher ties the prerender
        // request to the activity, so it is cancelled if the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            AppUtils.isAvailable()
            WebPrerender.prerenderForScene(activity, PageShowScene(zpmPageId), null)
        }
    }

    /**
     * 容器可见时添加预加载模板
     */
    override fun onVisibleChanged(visible: Boolean) {
        // Only becoming visible triggers prerendering, and hiding does nothing. Each time the
        // container becomes visible with a stored id, the prerender is requested again.
        if (visible) {
            autoAddPrerenderTemplate()
        }
    }

    @AbilityMethodForWeb(param = PageIdParam::class)
    fun setWebViewPageId(req: WebViewJsRequest<PageIdParam>) {
        // 1. 保存页面ID
        hostActivity?.intent?.putExtra(
            "setWebViewPageId_pageId",
            req.data.pageId
        )
        hostFragment?.arguments?.putString(
            "setWebViewPageId_pageId_to_fragment",
            req.data.pageId
        )
        // 2. 进入页面完成
        req.respondWithCode(0, null, null)
        // 2.1 非 NativeContainerHost 且容器可见时，记录进入页面
        if (jsContainerHost !is NativeContainerHost) {
            val activity = hostActivity
            if (activity != null && webContainer.isVisible) {
                // Page entry is recorded against the hosting fragment when there is one, otherwise
                // against the activity. A null pageId is passed as an empty string.
                hostFragment?.let {
                    PageInfoManager.enterPage(req.data.pageId.orEmpty(), true, it)
                } ?: run {
                    PageInfoManager.enterPage(req.data.pageId.orEmpty(), true, activity)
                }
            }
        }
        // 3. 进入页面后才触发，页面模板配置
        zpmPageId = req.data.pageId ?: return
        if (webContainer.isVisible) {
            // 添加一份WebView模板到预加载内存中
            autoAddPrerenderTemplate()
        }
    }

    class PageIdParam(val pageId: String?) : InvokeParam()
}
