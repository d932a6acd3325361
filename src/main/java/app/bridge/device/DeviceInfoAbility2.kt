/*
 * Answers web and Kraken container bridge calls with device facts: whether a package is installed,
 * the network type name, a phone profile and the system notification switch. Each annotated method
 * reads its input from the invocation, gathers data from Android system services, and finishes
 * with a completeWithMessage or completeWithMap call whose code is "0" on success or "-1" on
 * failure. getPhoneInfo checks PrivacyGate and ZZPrivacyPolicy before each sensitive read. With
 * the gate on and the policy not granted, it substitutes empty or zero values. With the policy
 * granted, it also passes the value to InformationReporter, and with the gate off it reads
 * directly.
 */
package app.bridge.device

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.media.listener.NetworkState
import app.privacy.PrivacyGate
import app.privacy.info.InformationReporter
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import java.net.URLEncoder

@AbilityGroupForWeb
@AbilityGroupForKraken
class DeviceInfoAbility2 : BaseAbility() {
    class PackageNameParam(
        @AbilityRequiredFiled val packageName: String
    ) : InvokeParam()

    @AbilityMethodForJs(param = PackageNameParam::class)
    fun checkPackageInstalled(req: BridgeInvocation<PackageNameParam>) {
        val packageName = req.data.packageName
        /**
         * True when the name has characters. An empty name skips the lookup, leaves packageInfo
         * null, and so reports not installed.
         */
        val isEmpty = packageName.isNotEmpty()

        var packageInfo: PackageInfo? = null
        if (isEmpty) {
            try {
                // Flag 0 asks for no extra package details, because only whether a PackageInfo
                // comes back matters. A missing package throws NameNotFoundException, which is
                // logged and leaves packageInfo null.
                packageInfo = req.jsContainer.getContext().applicationContext.packageManager
                    .getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        /**
         * Gives code "-1" with a not-installed message when the lookup failed or was skipped, and
         * "0" with an installed message otherwise.
         */
        val (code, message) = if (packageInfo == null) {
            "-1" to "没有安装指定应用"
        } else {
            "0" to "已安装指定应用"
        }
        req.completeWithMessage(code, message)
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun getNetworkTypeAndOperator(req: BridgeInvocation<InvokeParam>) {
        // The map holds one key, netWorkType, taken from NetworkState.getNetStateName(). No
        // operator field is put in it.
        req.completeWithMap(
            "0",
            "获取成功",
            hashMapOf<String, String>().apply {
                set("netWorkType", NetworkState.getNetStateName())
            }
        )
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun getPhoneInfo(req: BridgeInvocation<InvokeParam>) {
        // There are three cases. Gate on and policy not granted gives "". Gate on and granted
        // gives Build.BRAND after reporting it, since apply returns the brand unchanged. Gate off
        // gives Build.BRAND directly. buildModel below follows the same rule.
        val buildBrand =
            if (PrivacyGate.isEnabled())
                if (!ZZPrivacyPolicy.isGranted) ""
                else Build.BRAND.apply { InformationReporter.maskAndReport("G05_00", this) }
            else Build.BRAND
        val buildModel =
            if (PrivacyGate.isEnabled())
                if (!ZZPrivacyPolicy.isGranted) ""
                else Build.MODEL.apply { InformationReporter.maskAndReport("G05_00", this) }
            else Build.MODEL
        // Stays "undefined" when buildBrand is empty, which is the case when the privacy policy
        // blocks the read.
        var brandStr = "undefined"
        if (buildBrand.isNotEmpty()) {
            if (!TextUtils.isEmpty(buildBrand)) {
                brandStr = try {
                    // URL-encodes the value so it travels as plain text in the reply. If encoding
                    // throws, the raw brand is used.
                    URLEncoder.encode(buildBrand, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                    buildBrand
                }
            } else {
                brandStr = buildBrand
            }
        }

        val systemVersion = Build.VERSION.RELEASE
        var modelStr = "undefined"
        // Has the same shape as the brand: a model "Mi 9" becomes "Mi+9", because URLEncoder
        // writes spaces as '+'.
        if (buildModel.isNotEmpty()) {
            if (!TextUtils.isEmpty(buildModel)) {
                modelStr = try {
                    URLEncoder.encode(buildModel, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                    buildModel
                }
            } else {
                modelStr = buildModel
            }
        }

        // 系统内存信息（单位：字节byte）
        val memoryInfo =
            if (PrivacyGate.isEnabled())
                // With the gate on, this is null when the policy is not granted or any Throwable
                // occurs. Otherwise it is a filled MemoryInfo whose totalMem and availMem are also
                // reported.
                WebContainer.application().let {
                    if (!ZZPrivacyPolicy.isGranted) null
                    else try {
                        (it.applicationContext.getSystemService(
                            Context.ACTIVITY_SERVICE
                        ) as? ActivityManager)?.let { activityManager ->
                            ActivityManager.MemoryInfo().apply {
                                activityManager.getMemoryInfo(this)
                                InformationReporter.maskAndReport("G17_00", totalMem.toString())
                                InformationReporter.maskAndReport("G18_00", availMem.toString())
                            }
                        }
                    } catch (e: Throwable) {
                        null
                    }
                }
            else try {
                // With the gate off, a MemoryInfo is created first. If getMemoryInfo fails, it
                // stays unfilled rather than becoming null.
                ActivityManager.MemoryInfo().also {
                    try {
                        (WebContainer.application()
                            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                            .getMemoryInfo(it)
                    } catch (e: Exception) {
                    }
                }
            } catch (e: Exception) {
                null
            }
        // Converts total RAM bytes to GiB as a Float. A null memoryInfo gives -1 bytes, which
        // rounds to "0G" below.
        val ram = (memoryInfo?.totalMem ?: -1L) * 1.0f / 1024.0f / 1024.0f / 1024.0f
        //得到数据分区总大小（单位Byte）
        val rom = if (PrivacyGate.isEnabled())
            // Gives the total size of the data partition in bytes, as block count times block
            // size. It is 0 when the policy blocks the read or StatFs fails.
            if (!ZZPrivacyPolicy.isGranted) 0L
            else try {
                val sd = StatFs(Environment.getDataDirectory().path)
                val sdTotal = sd.blockCountLong * sd.blockSizeLong
                InformationReporter.maskAndReport("G19_00", sdTotal.toString())
                sdTotal
            } catch (e: Throwable) {
                0L
            }
        else {
            try {
                val sd = StatFs(Environment.getDataDirectory().path)
                // This branch widens the Int getters to Long before multiplying, while the privacy
                // branch uses the Long getters.
                sd.blockCount.toLong() * sd.blockSize.toLong() // 单位Byte
            } catch (e: Exception) {
                0L
            }
        }

        // Rounds half up to whole GiB. For example, 128,000,000,000 bytes is about 119.2 GiB, plus
        // 0.5 gives 119.7, truncated to 119, so romStr is "119G".
        val roundRom = (rom / 1024.0f / 1024.0f / 1024.0f + 0.5).toInt()

        // Uses the same rounding for RAM: 6,000,000,000 bytes is about 5.59 GiB, plus 0.5 is 6.09,
        // giving "6G".
        val ramStr = "${(ram + 0.5).toInt()}G"
        val romStr = "${roundRom}G"

        // Stays empty unless READ_PHONE_STATE is granted, the privacy rule allows the read, and at
        // least one subscriber id is found.
        var imsi = ""
        val context = req.jsContainer.getContext().applicationContext
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val readPhoneStatePermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED &&
            (!PrivacyGate.isEnabled() || ZZPrivacyPolicy.isGranted)
        ) {
            val imsiList = ArrayList<Any>()

            val subscriptionManager =
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            // Queries each active subscription by reflection on getSubscriberId(int). A null list
            // skips the loop, null ids are dropped, and a Throwable for one subscription is logged
            // without stopping the others.
            subscriptionManager.activeSubscriptionInfoList?.forEach {
                try {
                    val id = TelephonyManager::class.java.getMethod(
                        "getSubscriberId",
                        Int::class.javaPrimitiveType
                    ).invoke(telephonyManager, it.subscriptionId) as? String
                    when (id) {
                        null -> null
                        else -> imsiList.add(id)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            // Falls back to the default subscriberId only when no per-subscription id was
            // collected. A SecurityException yields null, and null or empty ids are not added.
            if (imsiList.size == 0) {
                val imsiArg = try {
                    telephonyManager.subscriberId
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    null
                }
                if (imsiArg != null && imsiArg.isNotEmpty()) {
                    imsiList.add(imsiArg)
                }
            }
            if (imsiList.size > 0) {
                // ArrayList.toString gives bracketed, comma-separated text, so two ids become
                // "[id1, id2]".
                imsi = imsiList.toString()
            }
        }
        // All six keys are present. Values blocked by privacy appear as "undefined", "0G" or an
        // empty string.
        req.completeWithMap(
            "0",
            "获取成功",
            hashMapOf<String, String>().apply {
                set("model", modelStr)
                set("system", systemVersion)
                set("brand", brandStr)
                set("ram", ramStr)
                set("rom", romStr)
                set("imsi", imsi)
            }
        )
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun getSysPushSettingState(req: BridgeInvocation<InvokeParam>) {
        // If NotificationManagerCompat throws, notifications are taken as enabled, so the reply
        // reports state "1".
        val isEnabled = try {
            NotificationManagerCompat.from(WebContainer.application().applicationContext)
                .areNotificationsEnabled()
        } catch (t: Throwable) {
            t.printStackTrace()
            true
        }

        req.completeWithMap(
            "0",
            "获取成功",
            mapOf("state" to (if (isEnabled) "1" else "0"))
        )
    }
}
