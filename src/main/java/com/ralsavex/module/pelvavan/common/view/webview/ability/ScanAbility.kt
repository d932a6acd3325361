/*
 * Exposes a QR and barcode scan to web pages. up_qrCodeScan answers -1 when no host activity is
 * attached; otherwise it opens QRCodeScanner with a fixed hint text. The callback records the time
 * at onScanReady and measures the time until onResult. It passes that duration and the scanned
 * text to a ScanQrCodeResultListener proxy from RemoteCaller, then answers the page with code 0
 * and the text under "qrCode".
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import com.ralsavex.module.pelvavan.api.ScanQrCodeResultListener
import com.ralsavex.module.scanner.QRCodeScanner
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.caller.RemoteCaller
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class ScanAbility : WebContainerAbility() {
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_qrCodeScan(req: WebViewJsRequest<InvokeParam>) {
        // Copying the property into a local lets the null check smart-cast it for the start call.
        val hostActivity = hostActivity
        if (hostActivity == null) {
            req.respondWithCode(-1, null, null)
            return
        }
        QRCodeScanner.start(
            hostActivity,
            null,
            100,
            null,
            "请对准商品/快递单上的二维码/条形码即可读取内容",
            null,
            null,
            null,
            null,
            null,
            object : QRCodeScanner.ResultCallback {
                // Stays 0 if onResult comes before onScanReady, so the measured duration is then
                // the full current epoch time in milliseconds.
                private var actualScanStartTime: Long = 0

                override fun onResult(result: String?) {
                    val timeDeta = System.currentTimeMillis() - actualScanStartTime
                    val callListener = RemoteCaller.getInstance()
                        .createProxy(
                            ScanQrCodeResultListener::class.java
                        )
                    // Only a difference of exactly -1 ms is skipped; when the proxy is null, just
                    // the page is answered.
                    if (timeDeta != -1L && callListener != null) {
                        callListener.onResult(timeDeta, result)
                    }
                    // A null scan result is still answered with code 0, mapping qrCode to null.
                    val resultMap = mapOf("qrCode" to result)
                    req.respondWithCode(
                        0,
                        "success",
                        resultMap
                    )
                }


                override fun onScanReady() {
                    actualScanStartTime = System.currentTimeMillis()
                }
            }
        )
    }
}
