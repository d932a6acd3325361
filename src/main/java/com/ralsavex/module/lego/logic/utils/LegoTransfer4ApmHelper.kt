/*
 * Filters log events that arrive through a UrlHandler and forwards only a fixed set of page and
 * action pairs to the Lego client. The callback checks each incoming pageType and actionType
 * against a lazily built list. On a match it hands the event, with its extra and dataMap, to
 * DefaultLegoClientHolder.client.
 */
package com.ralsavex.module.lego.logic.utils

import android.content.Context
import app.bridge.callback.UrlHandler
import app.lego.client.DefaultLegoClientHolder

internal object LegoTransfer4ApmHelper {

    /**
     * Set once the callback is given to a client, so it is given only once.
     */
    var attached = false

    /**
     * 需要转发的日志list
     */
    private val transferLogDataTypes by lazy {
        // Built on first use. Each entry needs both fields to match, so one pageType can appear
        // several times with different actions.
        arrayListOf<TransferLogDataType>().apply {
            add(TransferLogDataType("webWhiteAuth", "webUrlAuthUsage"))
            add(TransferLogDataType("ZHUANZHUANM", "nativeMethodResult"))
            add(TransferLogDataType("ZHUANZHUANM", "nativeMethodCalled"))
            add(TransferLogDataType("ZHUANZHUANM", "webViewLoadUrl"))
            add(TransferLogDataType("PreRender", "renderTime"))
            add(TransferLogDataType("mOfflinePage", "offlineInterceptSuccess"))
            add(TransferLogDataType("application", "onTrimMemory"))
            add(TransferLogDataType("homeTab", "feedRequest"))
            add(TransferLogDataType("PAGELOGIN", "loginSuccess"))
        }
    }

    data class TransferLogDataType(val pageType: String, val actionType: String)

    /**
     * 日志监听，命中[transferLogDataTypes]的日志转发给LegoClient并返回true
     */
    val callback = object : UrlHandler {
        override fun handleUrl(context: Context, pageType: String, actionType: String, extra: String?, dataMap: Map<String, String>): Boolean {
        // Both fields are compared exactly and case-sensitively: ("PreRender", "renderTime")
        // matches, while ("PreRender", "loadTime") does not and the call returns false.
        val enabled = transferLogDataTypes.any {
            pageType == it.pageType && actionType == it.actionType
        }
        return if (enabled) {
            // Still returns true when no client is set, because the safe call just skips writing.
            DefaultLegoClientHolder.client?.writeLog(pageType, actionType, extra, dataMap)
            true
        } else {
            false
        }
        }
    }
}
