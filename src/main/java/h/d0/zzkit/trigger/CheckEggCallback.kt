/*
 * Handles the reply to the check request sent by EntryTriggerBoot. Errors and failures are only
 * logged. A non-null success either extends the expiry by 30 days and installs ZZKit, or hides it.
 */
package h.d0.zzkit.trigger

import com.ralsavex.module.network.retrofitzz.ZZCallback
import com.ralsavex.zzkit.entry.ZZKit
import com.ralsavex.zzkit.entry.trigger.RequestGetCheckEgg

import app.util3.AppUtils

internal class CheckEggCallback : ZZCallback<RequestGetCheckEgg.Response>() {

    override fun onError(throwable: Throwable) {
        val debugInfo = "[KitEntryTrigger] checkEgg onError $throwable"
        AppUtils.logDebug()
    }

    override fun onFail(respCode: Int, errMsg: String?) {
        AppUtils.logDebug()
    }

    override fun onSuccess(response: RequestGetCheckEgg.Response?) {
        AppUtils.logDebug()

        if (response != null) {
            EntryManager.apply {
                // Only the exact string "1" enables the entry, and any other value, including
                // null, hides everything. The extension is 1000L*60*60*24*30 = 2,592,000,000 ms,
                // computed as a Long.
                if (response.debuggerTools == "1") {
                    // 调试模式
                    saveExpiryTime(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 30)
                    initZZKit()
                } else {
                    // 隐藏调试模式
                    ZZKit.hideAll()
                }
            }
        }
    }
}
