/*
 * Reports a failure to read device information. It logs a failure trace with the reason and
 * answers the JS request with code 0 and the caller's map, with result set to the reason. It then
 * posts a caught exception carrying order and admin details.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import com.tencent.bugly.crashreport.CrashReport
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace
import webview.container.bridge.WebViewJsRequest
import java.util.HashMap

/**
 * 获取手机信息失败
 */
fun reportUsbInfoFailure(
    reason: String?, paramMap: HashMap<String, String>,
    req: WebViewJsRequest<OneLineAbility.DeviceInfoParams>
) {
    val traceParams: HashMap<String, String> = MCS.instance.traceBaseParams
    traceParams["reason"] = reason ?: ""
    OneLineTrace.traceGetInfoFail(traceParams)
    // This changes the caller's map in place, so the caller's map also gains the result key.
    paramMap["result"] = reason ?: ""
    req.respondWithCode(0, "success", paramMap)
    val orderNo = MCS.instance.initData?.orderNo
    val adminId = MCS.instance.initData?.adminId
    val adminName = MCS.instance.initData?.adminName
    CrashReport.postCatchedException(
        Throwable("ONELINE_\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0corderNo=$orderNo,adminId= + $adminId,adminName=$adminName,reason:$reason")
    )
}
