/*
 * Web bridge ability that controls swipe-to-close on the hosting container and reports when the
 * web container started initializing. Swipe-close can be set once when arguments are bound, taken
 * from the URI query or else from the argument bundle. The page can change it later through
 * setPageGestureBackAction. Both paths go through the host's setSwipeCloseEnabled, and do nothing
 * when there is no host.
 */
package app.web.ability.page

import android.net.Uri
import android.os.Bundle
import im.common.ImHelper
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForWeb
class WebPageAbility: WebContainerAbility() {

    override fun onBindArguments(uri: Uri, arguments: Bundle?) {
        // The bundle is read only when getQueryParam gives null, so a query value overrides one
        // passed in the arguments.
        val swipeClose: String? = ImHelper.getQueryParam(uri, "swipeClose")
            ?: arguments?.getString("swipeClose")
        if (swipeClose == null) {
            return
        }
        // Only "0" and "1" act; a missing value or any other value, such as "yes", leaves the
        // host's current setting unchanged.
        if (swipeClose == "0") {
            this.webContainer.host?.setSwipeCloseEnabled(false)
        } else if (swipeClose == "1") {
            this.webContainer.host?.setSwipeCloseEnabled(true)
        }
    }

    /**
     * 获取start_timestamp,webview init
     * 返回：
     * {
     *    time: 初始化时间
     * }
     */
    @AbilityMethodForWeb
    fun getWebViewCreateTime(req: LegacyJsRequest<*>) {
        // The init start time is sent as its string form under the key "time", with success code
        // "0".
        req.completeWithMap(
            "0",
            "调用成功",
            mapOf(
                "time" to webContainer.initializeStartTime.toString()
            )
        )
    }

    data class SlipStatusParam(
        val slipStatus: String?,
    ): InvokeParam()

    /**
     * 设置页面手势返回功能
     * js端入参：
     * {
     *     "slipStatus": "1"  // 0 或空: 不生效  1: 生效
     * }
     */
    @AbilityMethodForWeb(param = SlipStatusParam::class)
    fun setPageGestureBackAction(req: LegacyJsRequest<SlipStatusParam>) {
        val slipStatus: String? = req.data.slipStatus
        /**
         * Null, empty and "0" all disable swipe-close and report success, so turning it off never
         * returns an error.
         */
        val slipDisable = slipStatus.isNullOrEmpty() || slipStatus == "0"
        if (slipDisable) {
            this.webContainer.host?.setSwipeCloseEnabled(false)
            req.completeWithMessage("0", null)
            return
        }

        /**
         * Past the disable check only "1" enables; any other value, for example "2", changes
         * nothing and returns code "-1".
         */
        when (slipStatus) {
            "1" -> {
                this.webContainer.host?.setSwipeCloseEnabled(true)
                req.completeWithMessage("0", null)
            }
            else -> req.completeWithMessage("-1", "slipStatus参数错误！")
        }
    }
}
