/*
 * Exposes native methods that a web page calls through the bridge, each taking a WebViewJsRequest
 * and mostly answering through req.respond with code 0 for success or -1 for failure. Shared state
 * lives on MCS.instance: saved check info, token, init IDs, trace parameters and the IPA install
 * status, which these methods read or write. Device checks go to QualityInspectionTools, whose
 * listener callbacks are moved back onto the main thread through the host activity's
 * lifecycleScope before responding. IPA installs and reboot reads are handed to collector and task
 * classes that receive this ability and the request, and installApp is internal so those helpers
 * can call back into it.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.listener.ReportListener
import com.ralsavex.module.pelvavan.common.view.webview.OneLineLifeCycleObserver
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.init.reInstallIOSAPP
import com.ralsavex.module.pelvavan.ipa.IpaFilesManager
import com.ralsavex.module.pelvavan.track.OneLineTrace
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import app.json.JsonUtils
import app.util.common.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Observable
import java.util.Observer
import kotlin.jvm.internal.Ref

@AbilityGroupForWeb
class OneLineAbility : WebContainerAbility() {

    /**
     * js局部数据结构体
     * @param info 业务接口保存的信息
     */
    class OneLineSaveInfo(val info: String) : WebInvokeParam()

    /**
     * Serialized with JsonUtils into a string and sent under the "result" key, so the page
     * receives JSON nested inside the response; up_oneline_baseInfo keeps the default code "0".
     */
    data class OneLineData(
        var code: String? = "0", // "0":成功，其他表示失败
        var data: String? = null, // 内容
        var msg: String? = null,   // 失败时的原因
        var cmd: String? = null
    )

    /**
     * Each params class carries one required Int from the page; timeoutCount is passed unchanged
     * to QualityInspectionTools.
     */
    data class DeviceInfoParams(@field:AbilityRequiredFiled val timeoutCount: Int) : InvokeParam()
    data class ReadRebootParams(@field:AbilityRequiredFiled val count: Int) : InvokeParam()
    data class RegisterEventParams(@field:AbilityRequiredFiled val timeoutCount: Int) : InvokeParam()

    /**
     * 保存一行查重接口返回
     */
    @AbilityMethodForWeb(param = OneLineSaveInfo::class)
    fun up_oneline_saveCheckInfo(req: WebViewJsRequest<OneLineSaveInfo>) {
        /**
         * The trace is logged before the save, so it is recorded even if saving throws.
         */
        val traceData = MCS.instance.traceBaseParams
        OneLineTrace.traceSaveOneLineCheckInfo(traceData)

        MCS.instance.saveOneLineData(req.param.info)
        /**
         * The response data is the stored onelineUpdoorCheckUrl, not the info that was just saved.
         */
        val result: String? = JsonUtils.toJson(
            OneLineData(code = "0", data = MCS.instance.onelineUpdoorCheckUrl, msg = "保存成功")
        )
        req.respond(
            0,
            "success",
            hashMapOf("result" to result)
        )
    }

    /**
     * 获取保存的一行信息
     */
    @AbilityMethodForWeb(param = OneLineSaveInfo::class)
    fun up_oneline_getCheckInfo(req: WebViewJsRequest<InvokeParam>) {
        // A null saved value becomes an empty string in both the trace and the response, so the
        // page never gets null here.
        val checkInfo = MCS.instance.oneLineData
        val traceData = MCS.instance.traceBaseParams
        traceData += "result" to (checkInfo ?: "")
        OneLineTrace.traceGetOneLineCheckInfo(traceData)
        req.respond(
            0,
            "success",
            hashMapOf("result" to (checkInfo ?: ""))
        )
    }

    /**
     * 返回一行token
     */
    @AbilityMethodForWeb(param = OneLineSaveInfo::class)
    fun up_oneline_baseInfo(req: WebViewJsRequest<InvokeParam>) {
        OneLineTrace.traceGetToken(MCS.instance.traceBaseParams)
        val token = MCS.instance.oneLineToken
        val result: String? = JsonUtils.toJson(OneLineData(data = token))
        val map = hashMapOf("result" to result)
        req.respond(0, "success", map)
    }

    /**
     * 获取设备信息时读取第三方oneline接口返回
     */
    @AbilityMethodForWeb(param = DeviceInfoParams::class)
    fun up_oneline_checkDeviceInfoByUsb(req: WebViewJsRequest<DeviceInfoParams>) {
        OneLineTrace.traceGetInfoStart(MCS.instance.traceBaseParams)
        // Missing adminId or bizCode is reported before a null context, so with all three missing
        // the page sees the UID message.
        val context = hostActivity?.applicationContext
        val adminId = MCS.instance.initData?.adminId

        if (adminId.isNullOrEmpty()) {
            req.respond(-1, "未获取到UID，请重启APP重试", hashMapOf("reason" to "未获取到UID，请重启APP重试"))
            return
        }
        val bizCode = MCS.instance.initData?.bizCode
        if (bizCode.isNullOrEmpty()) {
            req.respond(-1, "未获取到biz_code，请重启APP重试", hashMapOf("reason" to "未获取到biz_code，请重启APP重试"))
            return
        }
        // The try only covers starting the check; exceptions inside the listener callbacks happen
        // later and are not caught here.
        try {
            if (context != null) {
                // One map is shared by both callbacks, so whichever result arrives sees the same
                // extra parameters.
                val extraParams = HashMap<String, String>()
                QualityInspectionTools.checkSimpleDeviceInfoByUsb(
                    adminId, context, req.param.timeoutCount, bizCode,
                    object : ReportListener {

                        override fun onSuccess(result: String?) {
                            // If hostActivity is null when the callback fires, the safe calls skip
                            // the launch and the request gets no response.
                            hostActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                                DeviceInfoSuccessTask(result, extraParams, req).run()
                            }
                        }

                        override fun onFailed(failReason: String?) {
                            hostActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                                reportUsbInfoFailure(failReason, extraParams, req)
                            }
                        }
                    }
                )
            } else {
                req.respond(-1, "host is null ", null)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A thrown exception is answered with the same message as a missing host, and the
            // exception text goes only to the trace.
            req.respond(-1, "host is null ", null)
            val traceData = MCS.instance.traceBaseParams
            traceData += "reason" to (e.message ?: "")
            OneLineTrace.traceGetInfoError(traceData)

        }
    }

    /**
     * 检测是否支持OTG
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_oneline_isSupportOTG(req: WebViewJsRequest<InvokeParam>) {
        val applicationContext = hostActivity?.applicationContext

        if (applicationContext != null) {
            val support = QualityInspectionTools.isSupportOTG(applicationContext)

            // The page is answered before the trace is written, so tracing cost does not delay the
            // response.
            req.respond(0, "success", hashMapOf("result" to support))
            val traceData = MCS.instance.traceBaseParams
            traceData += "result" to support
            OneLineTrace.traceCheckOTG(traceData)
        } else {
            req.respond(-1, "host is null ", null)
        }
    }

    /**
     * 注册事件
     */
    @AbilityMethodForWeb(param = RegisterEventParams::class)
    fun up_oneline_registerEvent(req: WebViewJsRequest<RegisterEventParams>) {
        OneLineTrace.traceRegisterEvent(MCS.instance.traceBaseParams)
        // Without a callback there is nowhere to deliver events, so the method returns without
        // responding.
        if (req.param.callback == null) {
            return
        }
        val applicationContext = hostActivity?.applicationContext
        if (applicationContext == null) {
            req.respond(-1, "host is null", null)
            return
        }

        QualityInspectionTools.registerEvent(
            applicationContext!!, req.param.timeoutCount, object : Observer {

                // Each event is moved to the main thread before being forwarded, since the
                // Observer may be called from another thread.
                override fun update(o: Observable?, arg: Any?) {
                    hostActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                        oneLineRegisterEventUpdate(arg, req)
                    }
                }
            }
        )
        // A new lifecycle observer is added on every call that gets this far, including repeated
        // registrations.
        hostActivity?.lifecycle?.addObserver(OneLineLifeCycleObserver())
    }

    /**
     * 安装ios app
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_oneline_installIOSApp(req: WebViewJsRequest<InvokeParam>) {
        OneLineTrace.traceInstallIPAStart(MCS.instance.traceBaseParams)
        val activity = hostActivity
        if (activity == null) {
            req.respond(-1, "host is null ", null)
            return
        }
        try {
            // launch returns at once, so the surrounding try only covers starting the coroutine.
            // An exception thrown while collecting the IPA file is not caught here.
            activity.lifecycleScope.launch {
                // A fresh Ref.ObjectRef is created for each install, so state held by the
                // collector is not shared between calls.
                IpaFilesManager.getIpaFileWithCheck()
                    .collect(IpaFileStateCollector(Ref.ObjectRef(), activity, this@OneLineAbility, req))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            req.respond(-1, "安装失败", null)
            val traceData = MCS.instance.traceBaseParams
            traceData += "error" to (e.message ?: "")
            OneLineTrace.traceInstallIPAError(traceData)
        }

    }

    /**
     * 获取install安装ios状态
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_oneline_getInstallIPAStatus(req: WebViewJsRequest<InvokeParam>) {
        // Reads the current values from MCS.instance without tracing; a missing fail reason is
        // sent as an empty string.
        req.respond(
            0,
            "success",
            hashMapOf(
                "result" to MCS.instance.installIPAStatus.toString(),
                "reason" to (MCS.instance.installIPAFailReason ?: "")
            )
        )
    }

    /**
     * 获取重启检测后上传的结果
     */
    @AbilityMethodForWeb(param = ReadRebootParams::class)
    fun up_oneline_getRebootMes(req: WebViewJsRequest<ReadRebootParams>) {
        // The "type" key is put into the trace map before it is logged, marking this as the
        // getRebootMes trace.
        OneLineTrace.traceGetRebootMsgStart(MCS.instance.traceBaseParams.apply {
            put("type", "getRebootMes")
        })

        val activity = hostActivity
        val applicationContext = activity?.applicationContext
        if (applicationContext == null) {
            // With no activity there is no lifecycleScope, so MainScope is used to run the
            // host-null task and answer the page.
            MainScope().launch {
                RebootMesHostNullTask(req, "getRebootMes").run()
            }

            return
        }
        val extraParams = mutableMapOf<String, String>()
        try {
            // RebootMesTask runs on the IO dispatcher. As with the install method, the catch below
            // only sees exceptions thrown by launch itself.
            hostActivity?.lifecycleScope?.launch(Dispatchers.IO) {
                RebootMesTask(
                    applicationContext, req, this@OneLineAbility,
                    extraParams, "getRebootMes"
                ).run()
            }

        } catch (e: Throwable) {
            e.printStackTrace()
            // If hostActivity is gone by now, no error response is sent and only the toast below
            // runs.
            hostActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                RebootMesErrorTask(req, e, "getRebootMes").run()
            }

            ToastUtil.getInstance().d("getRebootMes", "onFailed:" + e.message)
        }
    }

    /**
     * Reinstalls from the given IPA file and hands the result to OneLineInstallAppListener, which
     * holds the activity and request.
     */
    internal fun installApp(activity: FragmentActivity, req: WebViewJsRequest<InvokeParam>, file: File) {
        QualityInspectionTools.reInstallIOSAPP(
            activity.applicationContext, file, OneLineInstallAppListener(activity, req)
        )
    }

    companion object {
        /**
         * Fixed string naming this ability.
         */
        val TAG: String = "OneLineAbility"
    }

}
