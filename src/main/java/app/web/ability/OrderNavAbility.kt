/*
 * Lets web pages open another in-app web page through the route bus, optionally closing the
 * current page or other activities. Both methods log the request, require a host activity, and
 * build a core/web/jump route that carries the target URL before navigating from that activity.
 * up_goDetail takes the URL from orderDetailUrl and answers the caller before navigating.
 * up_openNewPage uses the required url field instead. The Int flags in the parameter classes take
 * effect only when they equal 1.
 */
package app.web.ability

import android.content.Intent
import app.image.util.ActivityStack
import app.lego.client.LegoInitializer
import app.util3.AppUtils
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

/**
 * @ClassName OrderNavAbility.kt
 * @Description H5订单相关导航
 */
@AbilityGroupForWeb
class OrderNavAbility : WebContainerAbility() {

    /**
     * @FunName 跳转订单详情H5页面
     */
    @AbilityMethodForWeb(param = GoDetailParam::class)
    fun up_goDetail(req: WebViewJsRequest<GoDetailParam>) {
        // The trace log is guarded by try/catch so a logging failure cannot block the jump.
        HashMap<String, String>().let {
            try {
                it["data"] = req.param.toString()
                it["description"] = "H5能力: 跳转订单详情H5页面"
                LegoInitializer.legoClient?.writeLog("LegacyLegoTrace", "up_goDetail", null, it)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        // Navigation needs an activity as its source, so without a host activity the caller gets
        // code -1.
        val activity = hostActivity
        if (activity == null) {
            req.respond(-1, "Activity==null", null)
        } else {
            // A null or empty orderDetailUrl falls through to the run block and reports -1, so ""
            // and null give the same error.
            req.param.orderDetailUrl?.takeIf {
                it.isNotEmpty()
            }?.let {
                val bus = AppUtils.createJumpRouteBus()
                    .setTradeLine("core")
                    .setPageType("web")
                    .setAction("jump")
                    .putParams("url", it)
                if (req.param.clearTop == 1) {
                    bus.setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                // The reply is sent before other activities are finished and before navigating,
                // while this page's activity is still alive.
                req.respond(0, null, null)
                if (req.param.exceptMain == 1) {
                    ActivityStack.finishOtherActivities()
                }
                bus.navigation(activity)

                // The current activity is finished only after navigation, because navigation uses
                // it as the launch source; exceptMain 1 also implies closing.
                if (req.param.close == 1 || req.param.exceptMain == 1) {
                    activity.finish()
                }
            } ?: run {
                req.respond(-1, "原生页面已删除", null)
            }
        }
    }


    /**
     * @FunName 跳转新的H5页面
     */
    @AbilityMethodForWeb(param = OpenNewParam::class)
    fun up_openNewPage(req: WebViewJsRequest<OpenNewParam>) {
        HashMap<String, String>().let {
            try {
                it["data"] = req.param.toString()
                it["description"] = "H5能力: 跳转新的H5页面"
                LegoInitializer.legoClient?.writeLog("LegacyLegoTrace", "up_openNewPage", null, it)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }

        val activity = hostActivity
        if (activity == null) {
            req.respond(-1, "Activity==null", null)
        } else {
            // Uses the same order as up_goDetail: finish other activities, navigate, then finish
            // this activity when close or exceptMain is 1.
            if (req.param.exceptMain == 1) {
                ActivityStack.finishOtherActivities()
            }
            AppUtils.createJumpRouteBus()
                .setTradeLine("core")
                .setPageType("web")
                .setAction("jump")
                .putParams("url", req.param.url)
                .navigation(activity)
            if (req.param.close == 1 || req.param.exceptMain == 1) {
                activity.finish()
            }
        }
    }


    data class GoDetailParam(
        @AbilityRequiredFiled val orderNo: String,
        val close: Int = 0,
        val clearTop: Int = 0,
        val orderDetailUrl: String? = null,
        val exceptMain: Int = 0,
    ) : InvokeParam()

    /**
     * Unlike GoDetailParam, close and exceptMain have no defaults here.
     */
    data class OpenNewParam(
        @AbilityRequiredFiled val url: String,
        val close: Int,
        val exceptMain: Int
    ) : InvokeParam()

}
