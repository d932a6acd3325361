/*
 * Lets the web page start a camera IMEI scan and get the scanned text back. up_dorviMex stores the
 * request in mScanReq, then goImeiScan either launches DorviMexActivity for a result or first asks
 * for camera permission. onRequestPermissionsResult either resumes the scan or fails the stored
 * request, and onActivityResult answers it with the scanned value. mScanReq is the state shared by
 * these callbacks, so a new call replaces any pending one.
 */
package app.web.ability

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity
import com.ralsavex.module.webview.container.buz.bridge.AbilityActivityRequestCode
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.lego.client.LegoInitializer
import webview.container.bridge.ActivityResultListener
import webview.container.bridge.PermissionResultListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.webview.ability2.BridgeInvocation

@AbilityGroupForWeb
class ImeiOcrAbility : WebContainerAbility(), ActivityResultListener, PermissionResultListener {

    /**
     * The pending request, set before any launch so both result callbacks can answer it. It is
     * kept after a reply and replaced on the next call.
     */
    private var mScanReq: BridgeInvocation<InvokeParam>? = null

    /**
     * The codes 33 and 18 let the two listeners tell this ability's permission result apart from
     * its scan result.
     */
    @AbilityActivityRequestCode
    private var REQUEST_PERMISSION_SCAN_IMEI = 33

    @AbilityActivityRequestCode
    private var REQUEST_SCAN_IMEI = 18

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or other results are ignored, so in that case the page gets no reply.
        if (requestCode == REQUEST_SCAN_IMEI &&
            resultCode == Activity.RESULT_OK
        ) {
            val imei = data?.getStringExtra("dorviMexResult")
            val map = HashMap<String, String>()
            // toString turns a missing extra into the text "null" rather than leaving the value
            // absent.
            map["imei"] = imei.toString()
            mScanReq?.callback(0, "success", map)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val hostActivity = hostActivity

        // Without an activity the permission result is dropped and the pending request gets no
        // reply.
        if (hostActivity == null) return

        if (requestCode == REQUEST_PERMISSION_SCAN_IMEI) {
            // Only the first grant is checked, which matches the single CAMERA permission
            // requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goImeiScan(hostActivity)
            } else {
                mScanReq?.callback(-1, null, null)
            }
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_dorviMex(req: WebViewJsRequest<InvokeParam>) {
        // Trace this H5 ability call
        val traceData = req.param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 扫描识别IMEI"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "up_dorviMex", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Stored before the activity check so that the later callbacks can reach it.
        mScanReq = req

        val hostActivity = hostActivity

        if (hostActivity != null) {
            goImeiScan(hostActivity)
        } else {
            req.callback(-1, null, null)
        }
    }

    private fun goImeiScan(hostActivity: FragmentActivity) {
        if (ContextCompat.checkSelfPermission(
                hostActivity, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The launch goes through the host fragment so the result comes back there. With no
            // fragment, nothing starts and no reply is sent.
            hostFragment?.startActivityForResult(
                Intent(
                    hostActivity,
                    DorviMexActivity::class.java
                ), REQUEST_SCAN_IMEI
            )
        } else {
            ActivityCompat.requestPermissions(
                hostActivity, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_SCAN_IMEI
            )
        }
    }

    companion object {
        private const val TAG = "ImeiOcrAbility"
    }
}
