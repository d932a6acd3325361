/*
 * Lets the web page open the address-editing screen with an SmInfo it sends, and get the edited
 * SmInfo back as JSON. up_modifySmInfo launches UpdateAddressInfoActivity with the parameter under
 * "key_sm_info" and keeps the request in mReq. onActivityResult reads the same key from the result
 * and answers that stored request.
 */
package app.web.ability

import android.app.Activity
import android.content.Intent
import app.util3.AppUtils
import com.welbelix.supermancall.data.bean.SmInfo
import com.welbelix.supermancall.features.updateaddress.UpdateAddressInfoActivity
import com.ralsavex.module.webview.container.buz.bridge.AbilityActivityRequestCode
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import app.lego.client.LegoInitializer
import webview.container.bridge.ActivityResultListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class MapNavAbility : WebContainerAbility(), ActivityResultListener {
    /**
     * Only the latest request is kept; each new call replaces it.
     */
    private var mReq: WebViewJsRequest<SmInfo>? = null

    @AbilityActivityRequestCode
    private var REQUEST_CODE_MODIFY_SM_INFO = 8

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK send no reply to the page.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_MODIFY_SM_INFO -> {
                    // Read back with the same key the launch used to pass the original.
                    val resultSmInfo = data?.getParcelableExtra<SmInfo>("key_sm_info")

                    val map = HashMap<String, String>()
                    // The edited object is sent as one JSON string under "smInfo".
                    val smInfo = AppUtils.toJson(resultSmInfo)
                    map.put("smInfo", smInfo)

                    mReq?.callback(0, "success", map)
                }
            }
        }
    }

    @AbilityMethodForWeb(param = SmInfo::class)
    fun up_modifySmInfo(req: WebViewJsRequest<SmInfo>) {
        // Trace this H5 ability call
        val traceData = req.param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 修改上门信息"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "up_modifySmInfo", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val intent = Intent(hostActivity, UpdateAddressInfoActivity::class.java)

        intent.putExtra("key_sm_info", req.param)
        intent.putExtra(
            "updateAddrTitle",
            "修改上门信息"
        )

        // With no host fragment nothing is launched, but mReq is still set below.
        hostFragment?.startActivityForResult(intent, REQUEST_CODE_MODIFY_SM_INFO)

        // Set after the launch call. The result arrives later through onActivityResult, so the
        // request is already stored when it is answered.
        mReq = req
    }

    companion object {
        private const val TAG = "MapNavAbility"
    }
}
