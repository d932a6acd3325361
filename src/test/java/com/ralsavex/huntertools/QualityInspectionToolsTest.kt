package com.ralsavex.huntertools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.usb.ReportConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralsavex.huntertools.listener.InstallAppListener
import com.ralsavex.huntertools.listener.ReportListener
import com.ralsavex.huntertools.vo.TrustDevicesVo
import com.ralsavex.huntertools.utils.forece.HunterConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import standin.StandIn
import standin.device.UsbPhone
import standin.http.InspectionEndpoints
import java.util.Observer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class QualityInspectionToolsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val events = CopyOnWriteArrayList<JsonObject>()

    @Before
    fun setUp() {
        StandIn.start()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_USB_HOST, true)
    }

    /** An iPhone plugged in is trusted, then its device data goes up and its report comes back. */
    @Test
    fun attachedIphoneIsTrustedAndReported() {
        QualityInspectionTools.registerEvent(context, 10, Observer { _, arg -> events.add(json(arg)) })
        attachUsbPhone(context)
        waitFor { events.any { it["data"].asInt == HunterConstants.TYPE_ON_USB_TRUST_COMPLETED } }
        val trusted = events.first { it["data"].asInt == HunterConstants.TYPE_ON_USB_TRUST_COMPLETED }
        assertEquals(UsbPhone.udid(), trusted["param"].asString)

        val result = Result()
        QualityInspectionTools.checkSimpleDeviceInfoByUsb("1001", context, 10, "biz-1", result)
        waitFor { result.done }
        val report = json(result.success).getAsJsonObject("data")
        assertEquals("iPhone 11", report.getAsJsonObject("mobelItem")["value"].asString)
        assertEquals(7, report.getAsJsonArray("checkItem").size())
        assertTrue(InspectionEndpoints.REPORTS.containsKey(report["phoneReportId"].asString))
        QualityInspectionTools.unRegisterEvent(context)
    }

    /** A Wi-Fi check needs a trusted phone with a name and an IPv4 address. */
    @Test
    fun wifiCheckRefusesPhonesItCannotReach() {
        fun codeOf(bean: TrustDevicesVo?): String {
            val result = Result()
            QualityInspectionTools.checkDevice(context, bean, 5, result)
            return json(result.failure)["code"].asString
        }
        assertEquals("-101", codeOf(null))
        assertEquals("-103", codeOf(TrustDevicesVo("mac", "", "phone@host", "10.0.0.8", false, 2, "u", 0)))
        assertEquals("-102", codeOf(TrustDevicesVo("mac", "", "phone@host", "fe80::1", true, 2, "u", 0)))
        assertEquals("-101", codeOf(TrustDevicesVo("mac", "", "", "10.0.0.8", true, 3, "u", 0)))
    }

    /** Android reports are looked up by IMEI (or SN); empty parameters and unknown phones fail. */
    @Test
    fun androidReportIsFoundByImei() {
        val found = Result()
        QualityInspectionTools.getAndroidReportByIMEI("867530012345678", "1001", null, found)
        waitFor { found.done }
        assertEquals("A1001", json(found.success).getAsJsonObject("data")["reportId"].asString)

        val unknown = Result()
        QualityInspectionTools.getAndroidReportByIMEI("000000000000000", "1001", null, unknown)
        waitFor { unknown.done }
        assertEquals("验机失败，请重试。 未查询到报告", json(unknown.failure)["msg"].asString)

        val empty = Result()
        QualityInspectionTools.getAndroidReportByIMEI("", "1001", null, empty)
        assertEquals("-1", json(empty.failure)["code"].asString)
    }

    /** Crash logs read from the phone come back with their times as yyyy-MM-dd HH:mm:ss; with no phone, a failure. */
    @Test
    fun crashLogsComeBackWithPlainTimes() {
        ReportConfig.uuid = ""
        val none = Result()
        QualityInspectionTools.getPanicFullData(context, 1, none)
        assertEquals("-1", json(none.failure)["code"].asString)

        QualityInspectionTools.registerEvent(context, 10, Observer { _, arg -> events.add(json(arg)) })
        attachUsbPhone(context)
        waitFor { events.any { it["data"].asInt == HunterConstants.TYPE_ON_USB_TRUST_COMPLETED } }
        val result = Result()
        QualityInspectionTools.getPanicFullData(context, 1, result)
        val crashes = JsonParser.parseString(json(result.success)["data"].asString).asJsonArray
        assertEquals(1, crashes.size())
        assertEquals("2024-03-02 10:15:31", crashes[0].asJsonObject["date"].asString)
        QualityInspectionTools.unRegisterEvent(context)
    }

    /** An IPA goes to the trusted phone after the auth service signs the install. */
    @Test
    fun ipaIsAuthorisedThenInstalled() {
        QualityInspectionTools.registerEvent(context, 10, Observer { _, arg -> events.add(json(arg)) })
        attachUsbPhone(context)
        waitFor { events.any { it["data"].asInt == HunterConstants.TYPE_ON_USB_TRUST_COMPLETED } }
        val ipa = java.io.File(context.filesDir, "check.ipa").apply { writeText("ipa") }
        val steps = CopyOnWriteArrayList<String>()
        QualityInspectionTools.installIOSApp(context, "", ipa.absolutePath, object : InstallAppListener {
            override fun onAuthComplete(reason: String?) { steps.add("auth") }
            override fun onAuthFailed(reason: String?) { steps.add("authFailed") }
            override fun onInstallSuccess(reason: String?) { steps.add("installed") }
            override fun onInstallFailed(reason: String?) { steps.add("failed: $reason") }
        })
        waitFor { steps.size >= 2 }
        assertEquals(listOf("auth", "installed"), steps)
        assertTrue(UsbPhone.INSTALLED.contains(ipa.absolutePath))
        QualityInspectionTools.unRegisterEvent(context)
    }

    private class Result : ReportListener {
        @Volatile var success: String? = null
        @Volatile var failure: String? = null
        val done get() = success != null || failure != null
        override fun onSuccess(result: String?) { success = result }
        override fun onFailed(failReason: String?) { failure = failReason }
    }

    private fun json(value: Any?) = JsonParser.parseString(value.toString()).asJsonObject

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; events $events" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}

/** Plugs the stand-in iPhone into the USB port, as the system announces a device. */
internal fun attachUsbPhone(context: Context): UsbDevice {
    val phone = UsbPhone.phone()
    val device = Shadow.newInstanceOf(UsbDevice::class.java)
    ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002")
    ReflectionHelpers.setField(device, "mVendorId", phone["vendorId"].asInt)
    ReflectionHelpers.setField(device, "mProductId", phone["productId"].asInt)
    ReflectionHelpers.setField(device, "mManufacturerName", phone["manufacturerName"].asString)
    ReflectionHelpers.setField(device, "mProductName", phone["productName"].asString)
    ReflectionHelpers.setField(device, "mInterfaces", arrayOf(
        ReflectionHelpers.callConstructor(UsbInterface::class.java,
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 0),
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 0),
            ReflectionHelpers.ClassParameter.from(String::class.java, "usbmux"),
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 255),
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 254),
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 2))))
    val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    shadowOf(usbManager).addOrUpdateUsbDevice(device, true)
    context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    return device
}
