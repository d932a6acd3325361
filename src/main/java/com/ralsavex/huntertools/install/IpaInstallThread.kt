/*
 * Runs an app install for one device uuid on a worker thread, passing the check type stored on
 * QualityInspectionTools to UsbMgrUtils.installAPP, then clears the shared reinstall flag. A
 * result of 0 traces success and sends the shared install listener a JSON CheckResultVo with code
 * "0". Each nonzero result picks a fixed failure message that postFailure traces and sends with
 * code "-1". Every trace and listener call is posted to the context's main executor, so the thread
 * must be started, not run directly, to keep the blocking install off the caller's thread.
 */
package com.ralsavex.huntertools.install

import android.content.Context
import androidx.core.content.ContextCompat
import app.usb.ReportConfig
import com.google.gson.Gson
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.lego.LegoUtil
import com.ralsavex.huntertools.utils.UsbMgrUtils
import com.ralsavex.huntertools.vo.CheckResultVo

/**
 * The context is used only to reach its main executor; uuid goes unchanged to the install call.
 */
class IpaInstallThread(
    private val context: Context,
    private val uuid: String
) : Thread() {

    override fun run() {
        super.run()
        try {
            // Blocks this worker thread until the install returns a result code; 0 is success and
            // any other value is a failure.
            val result = UsbMgrUtils.installAPP(QualityInspectionTools.mCheckType, this.uuid)
            // Reset before the result is examined, so it is cleared on success and on every
            // failure code, but not when installAPP throws.
            QualityInspectionTools.mIsReInstallAPP = false
            if (result == 0) {
                // The trace and listener call run later on the main thread, possibly after run()
                // has already returned.
                ContextCompat.getMainExecutor(this.context).execute {
                    LegoUtil.trace("page_install_ipa", "action_install_ipa_success", "install_result", result.toString(), "imei", ReportConfig.imei.toString(), "udid", ReportConfig.uuid.toString())
                    val listener = QualityInspectionTools.mInstallListener
                    if (listener != null) {
                        val check = CheckResultVo("0", "", "安装成功!", null, "")
                        val msg = Gson().toJson(check)
                        listener.onInstallSuccess(msg)
                    }
                }
                return
            }
            // Example: result -1010 selects the install timeout message, which postFailure sends
            // with code "-1"; -1012 and -1007 both map to the same generic retry message.
            when (result) {
                -1012 -> {
                    postFailure("未知错误，请重试!")
                    return
                }
                -1011 -> {
                    postFailure("推包失败，请重试!")
                    return
                }
                -1010 -> {
                    postFailure("安装ipa超时!")
                    return
                }
                -1009 -> {
                    postFailure("网络超时!")
                    return
                }
                -1008 -> {
                    postFailure("设备文件系统通信服务连接失败!")
                    return
                }
                -1007 -> {
                    postFailure("未知错误，请重试!")
                    return
                }
                -1006 -> {
                    postFailure("文件授权服务创建失败!")
                    return
                }
                -1005 -> {
                    postFailure("授权文件读取失败!")
                    return
                }
                -1004 -> {
                    postFailure("网络请求失败!")
                    return
                }
                -1003 -> {
                    postFailure("设备连接未确认!")
                    return
                }
                -1002 -> {
                    postFailure("iOS设备未信任!")
                    return
                }
                -1001 -> {
                    postFailure("设备连接未通过!")
                    return
                }
                else -> when (result) {
                    1013 -> {
                        postFailure("推包失败，请重试!")
                        return
                    }
                    else -> {
                        postFailure("未知错误，请重试!错误码：" + result)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from the install call or before posting report the fixed code -40;
            // exceptions thrown inside the posted main-thread blocks are not caught here.
            postFailure("未知错误，请重试!错误码：-40")
            e.printStackTrace()
        }
    }

    // Reports an install failure to the listener on the main thread.
    private fun postFailure(msg: String) {
        // The listener is read inside the posted block, so one set after this call but before the
        // block runs still receives the message; with no listener only the trace is recorded.
        ContextCompat.getMainExecutor(this.context).execute {
            LegoUtil.trace("page_api", "api_install_ipa_failed", "install_failed_reason", msg.toString())
            val listener = QualityInspectionTools.mInstallListener
            if (listener != null) {
                val check = CheckResultVo("-1", "", msg, null, "")
                val failedMsg = Gson().toJson(check)
                listener.onInstallFailed(failedMsg)
            }
        }
    }
}
