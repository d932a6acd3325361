/*
 * Reports a web page's lifecycle to a callback that the page registers, and passes a result string
 * from a finishing page to other pages. setPageCallback keeps the request, and pause, resume,
 * finish, visibility changes and received results each answer it with a pageState code.
 * setPageResult stores a string that onStop broadcasts locally when the host activity is
 * finishing. Each instance whose receiver is still registered then reports that string as
 * pageState 4.
 */
package app.webview.ability

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import webview.container.bridge.LifecycleListener
import webview.container.bridge.VisibilityListener
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForKraken
@AbilityGroupForWeb
class PageStateAbility : BaseAbility(), LifecycleListener, VisibilityListener {

    companion object {
        const val SET_PAGE_RESULT_ACTION =
            "com.ralsavex.module.webview.common.ability.pagecallback.pagestate"
        const val SET_PAGE_RESULT_KEY_RESULT = "result"
    }

    data class PageResultParam(
            @AbilityRequiredFiled val result: String
    ) : InvokeParam()

    private val pageStateBroadcastReceiver = PageStateReceiver()
    /**
     * This callback request is answered again on every state change. It stays null until
     * setPageCallback receives a request that carries a callback.
     */
    private var mPageCallbackReq: BridgeInvocation<InvokeParam>? = null
    /**
     * The result set by the page is broadcast only when the host finishes. It may stay null, and
     * then the receiver reports no result.
     */
    private var mPageResult: String? = null

    private var isShown = false

    override fun onCreate() {
    }

    override fun onStart() {

    }

    override fun onPause() {
        mPageCallbackReq?.completeWithArgs(
                "0", "onPageHide",
                "pageState", "2"
        )
    }

    override fun onResume() {
        LocalBroadcastManager.getInstance(WebContainer.application()).let {
            // Unregistering first stops repeated resumes from registering the same receiver twice,
            // which would deliver each broadcast twice.
            it.unregisterReceiver(pageStateBroadcastReceiver)
            it.registerReceiver(pageStateBroadcastReceiver, IntentFilter(SET_PAGE_RESULT_ACTION))
        }

        mPageCallbackReq?.completeWithArgs(
                "0", "onPageShow",
                "pageState", "1"
        )
    }

    override fun onStop() {
        // Only a finishing host counts as a page finish; an ordinary stop sends nothing.
        if (hostActivity?.isFinishing == true) {
            mPageCallbackReq?.completeWithArgs(
                    "0", "onPageFinish",
                    "pageState", "3"
            )
            LocalBroadcastManager.getInstance(WebContainer.application()).let {
                // Unregistering before sending stops this page from receiving its own result, so
                // only other registered pages get it.
                it.unregisterReceiver(pageStateBroadcastReceiver)
                val intent = Intent(SET_PAGE_RESULT_ACTION)
                intent.putExtra(SET_PAGE_RESULT_KEY_RESULT, mPageResult)
                it.sendBroadcast(intent)
            }
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(WebContainer.application()).unregisterReceiver(pageStateBroadcastReceiver)
    }

    inner class PageStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val result = intent?.getStringExtra(SET_PAGE_RESULT_KEY_RESULT)
            val callback = mPageCallbackReq
            // A null or empty result is sent without the result key; otherwise it is added under
            // "result".
            if (result.isNullOrEmpty()) {
                callback?.completeWithArgs(
                        "0", "onPageResult",
                        "pageState", "4"
                )
            } else {
                callback?.completeWithArgs(
                        "0", "onPageResult",
                        "pageState", "4",
                        SET_PAGE_RESULT_KEY_RESULT, result!!
                )
            }
        }
    }

    @AbilityMethodForJs(param = PageResultParam::class)
    fun setPageResult(req: BridgeInvocation<PageResultParam>) {
        mPageResult = req.data.result
        req.complete2()
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun setPageCallback(req: BridgeInvocation<InvokeParam>) {
        // A request without a callback returns without being completed and leaves any earlier
        // callback request in place.
        req.data.callback ?: return
        mPageCallbackReq = req
        req.complete2()
    }

    override fun onVisibleChanged(visible: Boolean) { // 可见时 pageState 为 5，不可见时为 6
        if (visible) {
            mPageCallbackReq?.respondWithParams(
                0,
                "onPageHideV2", "pageState", "5"
            )
        }else{
            mPageCallbackReq?.respondWithParams(
                0,
                "onPageHideV2", "pageState", "6"
            )
        }
    }
}
