/*
 * Turns a routed web jump request into an Intent, or returns null when the request has no url or
 * an empty one. It reads the url from the route params and picks a dedicated activity when the url
 * contains one of six known page addresses, falling back to the base web view activity otherwise.
 * It then copies the route's flags and params onto the intent and adds the flags the launch
 * context and URI access need.
 */
package com.welbelix.supermancall.features.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.router.RouteIntentProvider
import com.welbelix.supermancall.core.config.powertest.DetectReportActivity
import com.welbelix.supermancall.core.config.powertest.OrderDetailActivity
import com.welbelix.supermancall.core.config.powertest.PerformancePlanningActivity
import com.welbelix.supermancall.core.config.powertest.ProductDetailActivity
import com.welbelix.supermancall.core.config.powertest.ProductListNewActivity
import com.welbelix.supermancall.core.config.powertest.SentenceComplaintActivity
import com.ralsavex.zzrouter.annotation.Route
import com.ralsavex.zzrouter.vo.RouteBus

/**
 * Registers this provider with the router under pageType web, action jump and tradeLine core.
 */
@Route(pageType = "web", action = "jump", tradeLine = "core")
class WebViewJumper : RouteIntentProvider {
    companion object {
        /**
         * Key under which callers put the target address into the route params.
         */
        const val WEB_URL = "url"
        /**
         * These addresses are matched by substring, so a url that adds a query string or fragment
         * after one of them still selects its activity.
         */
        private const val URL_SENTENCE_COMPLAINT = "https://m.service.example/page/qtapp/sentenceComplaint"
        private const val URL_PRODUCT_LIST_NEW = "https://m.service.example/page/qtapp/productListNew"
        private const val URL_PRODUCT_DETAIL = "https://m.service.example/page/qtapp/productDetail"
        private const val URL_PERFORMANCE_PLANNING = "https://m.service.example/page/qtapp/performancePlanning"
        private const val URL_DETECT_REPORT = "https://m.service.example/page/qtapp/detectReport"
        private const val URL_ORDER_DETAIL = "https://m.service.example/page/qtapp/orderDetail"
    }

    override fun jump(context: Context, routeBus: RouteBus): Intent? {
        val params = routeBus.params
        val url = params.getString(WEB_URL)
        if (url.isNullOrEmpty()) {
            return null
        }
        // The first matching branch wins; for example, a productDetail address followed by a query
        // string opens ProductDetailActivity, and any unmatched url opens BaseWebViewActivity.
        val toActivity = when {
            url.contains(URL_SENTENCE_COMPLAINT) -> SentenceComplaintActivity::class.java
            url.contains(URL_PRODUCT_LIST_NEW) -> ProductListNewActivity::class.java
            url.contains(URL_PRODUCT_DETAIL) -> ProductDetailActivity::class.java
            url.contains(URL_PERFORMANCE_PLANNING) -> PerformancePlanningActivity::class.java
            url.contains(URL_DETECT_REPORT) -> DetectReportActivity::class.java
            url.contains(URL_ORDER_DETAIL) -> OrderDetailActivity::class.java
            else -> BaseWebViewActivity::class.java
        }
        // Added before the params are copied onto the intent, so the target can read the address
        // under browserURL as well as url.
        routeBus.putParams("browserURL", url)
        val intent = Intent(context, toActivity)
        val flags = routeBus.intentFlags
        // Zero means the route set no flags; the assignment replaces all flags, so it must come
        // before the NEW_TASK addition below or would erase it.
        if (flags != 0) {
            intent.flags = flags
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtras(routeBus.params)
        intent?.putExtras(params)
        intent?.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }
}
