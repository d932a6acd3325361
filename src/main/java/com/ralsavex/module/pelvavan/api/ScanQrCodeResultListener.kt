/*
 * Callback for a QR scan that gives the scan duration and the scanned text.
 */
package com.ralsavex.module.pelvavan.api

import app.caller.api.IListenerCaller

interface ScanQrCodeResultListener : IListenerCaller {

    /**
     * @param duration 时长
     * @param result 扫描结果
     */
    fun onResult(duration: Long, result: String?);
}
