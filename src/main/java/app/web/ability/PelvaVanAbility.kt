/*
 * Exposes two web bridge methods that forward an order check request from page script to a remote
 * service. Each method first logs a trace event holding the request parameters. It then builds
 * CSParams from CheckParam with fixed bizCode, orderSourceId and t values, gets a
 * MAPIPelvaVanService proxy, and calls it with the host activity. up_reCheck only shows a toast
 * when the call fails, while up_startCheck answers the page with code 0 or -1.
 */
package app.web.ability

import com.ralsavex.module.pelvavan.api.CSParams
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanService
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.caller.RemoteCaller
import app.lego.client.LegoInitializer
import app.util.common.ToastUtil
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class PelvaVanAbility : WebContainerAbility() {
    /**
     * Every field is nullable and is copied into CSParams as received. The page's orderSourceId is
     * never read, because both methods send "1".
     */
    data class CheckParam(
        val jumpUrl: String?,
        // 订单码
        val orderNo: String?,
        // 超人的adminId
        val adminId: String?,
        // 超人的adminName
        val adminName: String?,
        // 订单来源Id
        val orderSourceId: String?,
        // 订单类型
        val orderType: String?,
    ) : InvokeParam()

    /**
     * 继续质检
     */
    @AbilityMethodForWeb(param = CheckParam::class)
    fun up_reCheck(req: WebViewJsRequest<CheckParam>) {
        val traceData = req.param.toString()
        val traceParams = HashMap<String, String>()
        /**
         * Tracing errors are caught and printed, so they never stop the service call below.
         */
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 一根线质检-继续质检"
            LegoInitializer.getInstance().client?.trace("LegacyLegoTrace", "up_reCheck", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        /**
         * Unlike up_startCheck, orderType is fixed to "1" and jumpUrl is sent instead of
         * adminName.
         */
        val params = CSParams(
            bizCode = "999",
            orderType = "1",
            orderSourceId = "1",
            orderNo = req.param.orderNo,
            adminId = req.param.adminId,
            jumpUrl = req.param.jumpUrl,
            t = "1696051678585326338",
        )
        val service = RemoteCaller.getInstance().createProxy(MAPIPelvaVanService::class.java)
        /**
         * hostActivity is force-unwrapped, so a call without a host activity throws here. This
         * method never responds to the page request.
         */
        val result = service.reStartCheck(hostActivity!!, params)
        if (!result.success) {
            ToastUtil.get().show(result.message)
        }
    }

    /**
     * 开始质检
     */
    @AbilityMethodForWeb(param = CheckParam::class)
    fun up_startCheck(req: WebViewJsRequest<CheckParam>) {
        val traceData = req.param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 一根线质检-开始质检"
            LegoInitializer.getInstance().client?.trace("LegacyLegoTrace", "up_startCheck", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // orderType falls back to "1" when the page omits it.
        val params = CSParams(
            bizCode = "999",
            orderType = req.param.orderType ?: "1",
            orderSourceId = "1",
            orderNo = req.param.orderNo,
            adminId = req.param.adminId,
            adminName = req.param.adminName,
            t = "1696051678585326338",
        )
        val service = RemoteCaller.getInstance().createProxy(MAPIPelvaVanService::class.java)
        val result = service.startCheck(hostActivity!!, params)
        // A successful call responds with code 0 and no message. A failed call responds with -1
        // and the service's message.
        if (result.success) {
            req.respondWithCode(0, null, null)
        } else {
            req.respondWithCode(-1, result.message, null)
        }
    }
}
