/*
 * Turns the scanner's result into the reply for the page's scan request.
 */
package app.webview.qrscan

import com.ralsavex.module.scanner.QRCodeScanner
import webview.container.bridge.LegacyJsRequest

class ScanResultCallback(
    private val req: LegacyJsRequest<QRCodeScanAbility.GetQRCodeScanParam>
) : QRCodeScanner.ResultCallback {

    override fun onResult(result: String?) {
        // A null or empty result is reported as a cancelled scan with code "-1".
        if (result.isNullOrEmpty()) {
            req.completeWithMessage("-1", "扫码取消")
        } else {
            req.completeWithArgs(
                "0", "扫码成功",
                "resultString", result
            )
        }
    }

    /**
     * Left empty; the request is only completed through onResult.
     */
    override fun onScanReady() {
    }
}
