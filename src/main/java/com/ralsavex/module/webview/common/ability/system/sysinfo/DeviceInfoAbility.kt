/*
 * Builds a snapshot of device identifiers, hardware fields, network type, a root flag and a
 * location, and hands it to web pages over a JS bridge. getDeviceInfo runs the companion builder
 * on an IO coroutine, then delivers either the result or an error code on the main thread.
 * getExternalNetworkIPAddress answers at once with the tokens IPv6Boot holds. Privacy-sensitive
 * fields are filled only while ZZPrivacyPolicy.isGranted() is true; otherwise they are left empty,
 * "0" or "F". Android ID and OAID are cached in TagHolder and DefaultTagHolder, and most granted
 * values are also passed to InformationReporter.maskAndReport under a code.
 */
package com.ralsavex.module.webview.common.ability.system.sysinfo

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import app.media.listener.NetworkState
import app.privacy.PrivacyGate
import app.privacy.info.DefaultTagHolder
import app.privacy.info.InformationReporter
import app.privacy.info.TagHolder
import com.ralsavex.module.privacy.information.Root
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import com.ralsavex.module.qtoken.MsaSdkHelper
import com.ralsavex.module.webview.common.init.IPv6Boot
import com.ralsavex.module.webview.common.model.DeviceInfoRespVo
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

/**
 * Abilities that provides device information.
 *
 */
@AbilityGroupForWeb
class DeviceInfoAbility : WebContainerAbility() {

    companion object {
        /**
         * 获取设备信息实体
         */
        @JvmStatic
        fun getDeviceInfoRespVo(context: Context): DeviceInfoRespVo {
            // imei and mac get fixed values whatever the consent state.
            val deviceVo = DeviceInfoRespVo.DeviceInfo()
            // 移除imei字段
            deviceVo.imei = ""
            // 先使用mac字段的默认值"02:00:00:00:00:00"
            deviceVo.mac = "02:00:00:00:00:00"
            val enabled = PrivacyGate.isEnabled()
            // 合规：androidId
            deviceVo.androidId = if (!ZZPrivacyPolicy.isGranted()) {
                ""
            } else {
                // Looks up only while the cache is empty, so later calls reuse a stored value. If
                // the lookup throws or returns null, the tag stays empty, the field comes back
                // empty, and the next call tries again.
                if (TagHolder.tag.isEmpty()) {
                    try {
                        TagHolder.tag =
                            Settings.System.getString(
                                context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID
                            ) ?: ""
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                // Reports only a nonempty value, so a failed lookup reports nothing.
                if (TagHolder.tag.isNotEmpty()) {
                    InformationReporter.maskAndReport(
                        "G03_00",
                        TagHolder.tag
                    )
                }
                TagHolder.tag
            }
            // 合规：OAID
            deviceVo.oaid = if (!ZZPrivacyPolicy.isGranted()) {
                ""
            } else {
                if (DefaultTagHolder.tag.isEmpty()) {
                    // A null token or an empty oaid leaves the cache empty, so the field returns
                    // empty and the next call asks again.
                    val msaToken = MsaSdkHelper.requestTokenSync(context.applicationContext)
                    if (msaToken != null && !TextUtils.isEmpty(
                            msaToken.oaid
                        )
                    ) {
                        DefaultTagHolder.tag = msaToken.oaid!!
                    }
                }
                if (DefaultTagHolder.tag.isNotEmpty()) {
                    InformationReporter.maskAndReport(
                        "G04_00",
                        DefaultTagHolder.tag
                    )
                }
                DefaultTagHolder.tag
            }

            //系统类型
            deviceVo.deviceType = "android"
            // 合规：系统版本 系统构建号
            deviceVo.deviceVersion = "${if (!ZZPrivacyPolicy.isGranted()) {
                0
            } else {
                InformationReporter.maskAndReport("G07_00", "${Build.VERSION.SDK_INT}")
                Build.VERSION.SDK_INT
            }}"
            // Build.ID is set without a consent check and is not reported.
            deviceVo.deviceBuildVersion = Build.ID
            // 合规：厂商名
            deviceVo.handsetMarker = if (!ZZPrivacyPolicy.isGranted()) {
                ""
            } else {
                InformationReporter.maskAndReport(
                    "G06_00",
                    Build.MANUFACTURER
                )
                Build.MANUFACTURER
            }
            // 合规：品牌
            deviceVo.handsetBrand = if (!ZZPrivacyPolicy.isGranted()) {
                ""
            } else {
                InformationReporter.maskAndReport(
                    "G05_00",
                    Build.BRAND
                )
                Build.BRAND
            }
            // 合规：硬件型号
            deviceVo.handsetVersion = if (!ZZPrivacyPolicy.isGranted()) {
                ""
            } else {
                InformationReporter.maskAndReport(
                    "G05_00",
                    Build.MODEL
                )
                Build.MODEL
            }
            // Network type is also filled without a consent check.
            deviceVo.networkType = NetworkState.getNetStateName()
            // Root检测：Superuser.apk、su命令（无"not found"输出即视为存在）、test-keys
            deviceVo.hasRoot = if (ZZPrivacyPolicy.isGranted()) {
                try {
                    val superuser = File("/system/app/Superuser.apk").exists()
                    var su: Boolean? = null
                    // Runs "type su" in a shell. su stays null unless some output line contains
                    // "not found" after lowercasing in the default locale.
                    for (line in Root.runCommand(arrayOf("/system/bin/sh", "-c", "type su"))) {
                        if (line.lowercase(Locale.getDefault()).contains("not found")) {
                            su = false
                        }
                    }
                    // A null su counts as present, so empty output yields true. Example: with no
                    // Superuser.apk, output "su: not found" and tags without "test-keys", the
                    // result is false.
                    val hasRoot = superuser || (su ?: true) || Build.TAGS != null && Build.TAGS!!.contains("test-keys")
                    InformationReporter.maskAndReport(
                        "G14_00",
                        "$hasRoot"
                    )
                    hasRoot
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // Any exception during the checks yields false, the same as having no consent.
                    false
                }
            } else {
                false
            }.let {
                // The boolean goes into the response as the string "T" or "F".
                if (it) "T" else "F"
            }
            deviceVo.os = "android"
            // 定位信息
            val locationVo = DeviceInfoRespVo.LocationInfo()
            val latLong = WebContainer.getBridge().locationProvider.getLocation()
            // Location is filled only when the provider returns exactly two values, latitude at
            // index 0 and longitude at index 1. Otherwise locationVo keeps its defaults and no
            // type is set.
            if (latLong != null && latLong.size == 2) {
                locationVo.type = "gcj02"
                locationVo.latitude = latLong[0].toString()
                locationVo.longitude = latLong[1].toString()
            }
            return DeviceInfoRespVo().apply {
                this.deviceInfo = deviceVo
                this.location = locationVo
            }
        }
    }

    /**
     * 获取设备信息
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun getDeviceInfo(req: LegacyJsRequest<InvokeParam>) {
        launch(Dispatchers.IO) {
            // runCatching turns any exception from the builder into null, which is answered with
            // code "-2".
            val resultVo = kotlin.runCatching { getDeviceInfoRespVo(req.hostContext) }.getOrNull()
            // The callback is delivered on the main thread after the work done on IO.
            withContext(Dispatchers.Main) {
                if (resultVo == null) {
                    req.completeWithCode("-2")
                } else {
                    req.callback("0", "success", "result", resultVo)
                }
            }
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun getExternalNetworkIPAddress(req: WebViewJsRequest<InvokeParam>) {
        // Returns whatever tokens IPv6Boot holds when called, with no consent check and no
        // background hop.
        req.respondWithParams(
            0, "success",
            "ipv4", IPv6Boot.ipv4Token,
            "ipv6", IPv6Boot.ipv6Token
        )
    }
}
