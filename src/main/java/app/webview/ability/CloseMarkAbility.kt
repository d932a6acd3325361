/*
 * Lets web pages tag their hosting page with a named mark and later close every page tagged with
 * it. addCloseMark and setCloseMark register the same way for the two request kinds and differ
 * only in how they report an empty mark or a missing host. closeByMark looks the mark up, removes
 * it, and closes each host that is still reachable. The registry lives in the companion, so all
 * instances share the marks.
 */
package app.webview.ability

import app.webview.container.listeners.LegacyWebContainerHost
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import java.lang.ref.WeakReference

/**
 * 为指定页面设置上标记，后续通过标记直接关闭指定页面
 */
@AbilityGroupForWeb
class CloseMarkAbility : WebContainerAbility() {

    /**
     * 保存标记 和 标记对应的页面
     */
    companion object {
        /**
         * Weak references let a closed page be garbage-collected while still listed; get() then
         * returns null and closeByMark skips it.
         */
        private val markOfContainerHost: HashMap<String, MutableList<WeakReference<LegacyWebContainerHost>>> = HashMap()
    }

    class MarkParam(
            @field:AbilityRequiredFiled
            val mark: String
    ) : InvokeParam()

    @AbilityMethodForWeb(param = MarkParam::class)
    fun addCloseMark(req: WebViewJsRequest<MarkParam>) {
        val markName = req.data.mark
        if (markName.isEmpty()) {
            // -1001 for an empty mark and -1002 for a missing host; the legacy variant sends a
            // parameter error for both.
            req.respondWithCode(
                    -1001,
                    "mark为空字符串",
                    null
            )
            return
        }
        val webContainerHost = host
        if (webContainerHost == null) {
            req.respondWithCode(
                    -1002,
                    "WebViewContainerHost为空",
                    null
            )
            return
        }

        // 获取mark对应的webContainerHostList，并添加到其中
        val webContainerHostList = markOfContainerHost.getOrPut(markName) { mutableListOf() }
        /**
         * Registering the same host twice under a mark adds two references, so closeByMark calls
         * closeWebPage on it twice.
         */
        webContainerHostList.add(WeakReference(webContainerHost))

        /**
         * 保存到当前页面被设置的所有mark中。
         */
        req.webContainer.marks.add(markName)
        req.respondSuccess()
    }

    @AbilityMethodForWeb(param = MarkParam::class)
    fun setCloseMark(req: LegacyJsRequest<MarkParam>) {
        val markName = req.data.mark
        if (markName.isEmpty()) {
            // 直接失败
            req.sendParamError()
            return
        }
        val webContainerHost = host
        if (webContainerHost == null) {
            // 直接失败
            req.sendParamError()
            return
        }

        // 获取mark对应的webContainerHostList，并添加到其中
        val webContainerHostList = markOfContainerHost.getOrPut(markName) { mutableListOf() }
        webContainerHostList.add(WeakReference(webContainerHost))

        /**
         * 保存到当前页面被设置的所有mark中。
         */
        req.webContainer.marks.add(markName)
        req.respondSuccess()
    }

    @AbilityMethodForWeb(param = MarkParam::class)
    fun closeByMark(req: LegacyJsRequest<MarkParam>) {
        val markName = req.data.mark
        if (markName.isEmpty()) {
            // 直接失败
            req.sendParamError()
            return
        }

        // 判断mark是否存在
        val webContainerHostList = markOfContainerHost[markName]
        if (webContainerHostList != null) {
            // The mark is removed first, so a second closeByMark with it finds nothing until pages
            // register it again.
            markOfContainerHost.remove(markName)
            webContainerHostList.forEach {
                it.get()?.closeWebPage()
            }
        }
        // Reports success even when the mark was never registered.
        req.respondSuccess()
    }
}
