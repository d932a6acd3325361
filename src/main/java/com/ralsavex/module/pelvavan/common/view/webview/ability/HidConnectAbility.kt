/*
 * Exposes native operations to web pages in the check flow through the web container bridge. Each
 * annotated up_ method receives a typed WebViewJsRequest, inspects the host activity, and answers
 * through req.callback with a status code, a message and an optional map. Most check methods act
 * only when the host is a BaseCheckWebViewActivity and otherwise still report success with null
 * data. Completion results and the business parameters go through the shared MCS instance, while
 * navigation to CheckIndexActivity can clear the back stack and finish the current page.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.ralsavex.module.pelvavan.business.index.CheckIndexActivity
import com.blankj.utilcode.util.BarUtils
import com.ralsavex.module.pelvavan.common.view.DialogHelper
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

import app.util3.AppUtils

/**
 * hid桥接层
 */
@AbilityGroupForWeb
class HidConnectAbility : WebContainerAbility() {
    companion object {
        val TAG = "HidAbility"
    }

    /**
     * px 转 dp，无 context 时按 3 倍密度计算
     */
    fun px2dp(context: Context?, pxValue: Float): Int {
        // With a context it divides by the display density and adds 0.5 to round to the nearest
        // value, e.g. 75 px at density 2.75 gives 27.27 + 0.5, so 27. Without a context it divides
        // by 3 and truncates, so 75 px gives 25.
        return (if (context == null)
            pxValue / 3
        else
            pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 获取状态栏高度
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_getStatusBarHeight(req: WebViewJsRequest<InvokeParam>) {
        // BarUtils returns the height in pixels, and the web container's context supplies the
        // density for the conversion.
        val statusBarHeight: Int = BarUtils.getStatusBarHeight()
        var statusBarHeightDp = px2dp(req.webContainer.context, statusBarHeight.toFloat())

        val resultMap = HashMap<String, Any?>()
        resultMap["statusBarHeight"] = statusBarHeightDp
        // Code 0 with a map holding the dp value as an integer under statusBarHeight.
        req.callback(0, "success", resultMap)
    }

    fun showBackDialog() {
        // Captured once so the confirm lambda starts and finishes the same activity reference.
        val finishAcitvity = hostActivity
        // The dialog cannot be cancelled, so the user must choose. Confirming starts
        // CheckIndexActivity with CLEAR_TOP, which removes activities above an existing instance
        // of it, then finishes the current page.
        DialogHelper.showConfirmDialog(
            hostActivity,
            "确认退出",
            "确认退出验机流程",
            onConfirm = {
                val mainIntent = Intent(hostActivity, CheckIndexActivity::class.java)
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                finishAcitvity?.startActivity(mainIntent)
                finishAcitvity?.finish()
            },
            cancelable = false
        )
    }

    /**
     * 验机：点击返回按钮
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_checkBackPress(req: WebViewJsRequest<InvokeParam>) {
        val finishAcitvity = hostActivity
        // Only a BaseCheckWebViewActivity host gets the exit dialog. In both branches the callback
        // reports success at once, before the user answers the dialog.
        if (finishAcitvity is BaseCheckWebViewActivity) {
            showBackDialog()
            req.callback(0, "success", null)
        } else {
            req.callback(0, "success", null)
        }
    }

    /**
     * 验机：完成验机
     */
    @AbilityMethodForWeb(param = CheckCompleteInfo::class)
    fun up_checkComplete(req: WebViewJsRequest<CheckCompleteInfo>) {
        val finishAcitvity = hostActivity
        if (finishAcitvity is BaseCheckWebViewActivity) {
            val qCcode = req.vps.qcCode
            val resultMap: HashMap<String, Any?> = hashMapOf()
            // The QC code goes to MCS before onComplete. The page gets an empty map here, unlike
            // the null data sent for other hosts.
            MCS.instance.onResult(qCcode)
            MCS.instance.onComplete()
            req.callback(0, "success", resultMap)
        } else {
            req.callback(0, "success", null)
        }
    }

    /**
     * 获取业务传入的数据
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_getCheckParamsInfo(req: WebViewJsRequest<InvokeParam>) {
        val finishAcitvity = hostActivity
        if (finishAcitvity is BaseCheckWebViewActivity) {
            val paramsInfo = MCS.instance.initData
            // initData is serialized so the page receives it as a single JSON string in
            // paramsInfo.
            val paramsInfoStr = AppUtils.toJsonSafe(paramsInfo)
            val resultMap: HashMap<String, Any?> = hashMapOf()
            resultMap["paramsInfo"] = paramsInfoStr
            req.callback(0, "success", resultMap)
        } else {
            req.callback(0, "success", null)
        }
    }

    /**
     * 终端检测：go to 验机首页
     */
    data class GoHidIndexParam(
        @AbilityRequiredFiled val orderNo: String,
        val close: Int, val clearTop: Int = 0
    ) : InvokeParam()


    /**
     * For close and clearTop, only 1 turns the option on. The callback is sent before finish, so
     * the page is answered while its activity still exists.
     */
    @AbilityMethodForWeb(param = GoHidIndexParam::class)
    fun up_goHidIndex(req: WebViewJsRequest<GoHidIndexParam>) {
        val finishAcitvity = hostActivity
        /**
         * A null host fails this check and gets code -1 with no navigation.
         */
        if (finishAcitvity is Activity) {
            val mainIntent = Intent(hostActivity, CheckIndexActivity::class.java)
            if (req.vps.clearTop == 1) mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            finishAcitvity.startActivity(mainIntent)
            req.callback(0, null, null)
            if (req.vps.close == 1)
                finishAcitvity.finish()
        } else req.callback(-1, "Activity==null", null)
    }

    class CheckBaseInfo(val retry:Int) : WebInvokeParam()

    class CheckSaveInfo(val info: String) : WebInvokeParam()

    /**
     * Parameter for up_checkComplete, whose qcCode is handed to MCS.instance.onResult.
     */
    class CheckCompleteInfo(val qcCode: String) : WebInvokeParam()
}
