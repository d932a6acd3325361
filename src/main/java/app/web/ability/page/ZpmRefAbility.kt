/*
 * Lets web pages read and write the referral fields that PageInfoManager keeps per page.
 * getWebViewRefParams picks a page record and returns its five ref fields as strings. When the
 * host intent carries a setWebViewPageId_pageId extra, it first registers that id as entered and
 * then reads the previous page; otherwise it reads the current page. setWebViewParams writes the
 * non-null fields onto the last page in PageInfoManager.pageList and tags each one as set from JS.
 * getWebViewRefParams reports failure and setWebViewParams skips its writes when the host is a
 * NativeContainerHost.
 */
package app.web.ability.page

import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility
import app.dialog.click.NativeContainerHost
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.zpm.manager.PageInfoManager
import androidx.core.view.isVisible

@AbilityGroupForWeb
class ZpmRefAbility : WebContainerAbility() {
    private val TAG = "ZPMRefAbility"
    /**
     * 获取ref参数
     */
    @AbilityMethodForWeb
    fun getWebViewRefParams(req: LegacyJsRequest<InvokeParam>?){
        // A native host gets code "-1" with no map; because the request is nullable, a null
        // request just returns here.
        if (jsContainerHost is NativeContainerHost) {
            req?.completeWithMessage(
                "-1",
                "获取失败"
            )
            return
        }
        val result: MutableMap<String, String?> = HashMap()
        var pageInfo: PageInfoManager.PageInfo?
        val abTest = hostActivity?.intent?.getStringExtra("setWebViewPageId_pageId")
        // With the extra present, the id is entered as a page before reading, and the record read
        // is previousPage rather than currentPage.
        if (abTest != null) {
            // Entering happens only when there is an activity and the container view is visible;
            // otherwise previousPage is read as it stands.
            if (jsContainerHost !is NativeContainerHost
                && hostActivity != null
                && webContainer.isVisible
            ) {
                // The fragment is preferred as the page owner, and the activity is used only when
                // there is no host fragment, so enterPage runs at most once.
                val fragment = hostFragment
                if (fragment != null) {
                    PageInfoManager.enterPage(abTest, true, fragment)
                }
                if (fragment == null) {
                    hostActivity?.let { PageInfoManager.enterPage(abTest, true, it) }
                }
            }
            pageInfo = PageInfoManager.previousPage
            "getWebViewRefParams: ${PageInfoManager.previousPage}"
        } else {
            pageInfo = PageInfoManager.currentPage
            "getWebViewRefParams: ${PageInfoManager.currentPage}"
        }
        // A missing record or a null field becomes an empty string, so the result always holds all
        // five keys.
        result["refpagetype"] = pageInfo?.pageId ?: ""
        result["refsubpageID"] = pageInfo?.subpageID ?: ""
        result["refsortId"] = pageInfo?.sortId ?: ""
        result["refsectionId"] = pageInfo?.sectionId ?: ""
        result["refpagequery"] = pageInfo?.pagequery ?: ""
        req?.completeWithMap("0", "获取成功", result)
    }

    /**
     * 设置ref参数
     */
    data class WebViewParams(
        val subpageID: String?,
        val sortId: String?,
        val sectionId: String?,
        val pagequery: String?
    ): InvokeParam()

    @AbilityMethodForWeb(param = WebViewParams::class)
    fun setWebViewParams(req: LegacyJsRequest<WebViewParams>?){
        /**
         * A null request or a native host skips every write, but a non-null request still
         * completes with "0".
         */
        if (req != null && jsContainerHost !is NativeContainerHost) {
            val subpageID = req.data.subpageID
            val sortId = req.data.sortId
            val sectionId = req.data.sectionId
            val pagequery = req.data.pagequery
            val source = PageInfoManager.PageInfo.Source.JS
            // 只修改最后一个页面的参数，并记录参数来源
            val pageInfo = PageInfoManager.pageList.lastOrNull()
            // If pageList is empty, nothing is written.
            if (pageInfo != null) {
                // Null means leave the field as it is; an empty string still overwrites it and
                // marks its source as JS.
                if (subpageID != null) {
                    pageInfo.subpageID = subpageID
                    pageInfo.sourceMap["subpageID"] = source
                }
                if (sortId != null) {
                    pageInfo.sortId = sortId
                    pageInfo.sourceMap["sortId"] = source
                }
                if (sectionId != null) {
                    pageInfo.sectionId = sectionId
                    pageInfo.sourceMap["sectionId"] = source
                }
                if (pagequery != null) {
                    pageInfo.pagequery = pagequery
                    pageInfo.sourceMap["pagequery"] = source
                }
            }
        }
        req?.completeWithCode("0")
    }
}
