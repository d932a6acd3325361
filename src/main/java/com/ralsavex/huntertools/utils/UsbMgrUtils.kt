/*
 * Handles USB attach, detach and permission broadcasts for connected phones. Apple devices are
 * routed into a native usbmuxd start plus a once-per-second trust poll, and other devices are
 * described as JSON and published to QualityInspectionTools.mHunterObserver. On attach,
 * connectAppleDevice either opens the server at once or asks for permission, and the later
 * USB_PERMISSION broadcast re-enters openServer. The shared flags attachCount, isPermissionPending
 * and isOpenServer screen out repeated attaches, unexpected permission broadcasts and a second
 * usbmuxd start; resetState clears them on detach. RxJava interval subscriptions are kept in
 * pollDisposable, mTrustList and mWifiList so later events can cancel earlier polling.
 */
package com.ralsavex.huntertools.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.auth.AuthUtils
import com.ralsavex.huntertools.install.IpaInstallThread
import com.ralsavex.huntertools.lego.LegoUtil
import com.ralsavex.huntertools.utils.forece.HunterConstants
import com.ralsavex.huntertools.vo.AndroidCheckVo
import com.ralsavex.huntertools.vo.CheckResultVo
import app.usb.ReportConfig
import app.usb.UsbAttachHandler
import app.usb.UsbExitTask
import app.usb.UsbPermissionRequester
import app.usb.UsbRetryScheduler
import app.usb.UsbTrustCallback
import app.usb.UsbWifiStartAltTask
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

object UsbMgrUtils {

    /**
     * Holds the trust-polling subscriptions created in openServer. Volatile covers only the
     * reference, not the list's contents; disposeTrustChecks disposes every entry and empties the
     * list.
     */
    @Volatile
    var mTrustList: MutableList<Disposable?> = ArrayList()

    /**
     * Collects every subscription started by startWifiCheck until disposeWifiChecks, which
     * resetState calls on detach, disposes and clears them.
     */
    var mWifiList: MutableList<Disposable?> = ArrayList()

    /**
     * USB_PERMISSION is a const declared further down; const values are inlined, so it is already
     * set when this initializer runs.
     */
    val filter = IntentFilter(USB_PERMISSION)

    init {
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Priority only changes ordering when the broadcast is delivered as an ordered broadcast.
        filter.priority = 1000
    }

    /**
     * Every branch runs inside one try. Any exception is reported as no permission and traced, so
     * it does not escape onReceive.
     */
    val mUsbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                if (null == context || null == intent) {
                    QualityInspectionTools.onNoPermission()
                    return
                }
                val action = intent.action
                if (null == action || action.isEmpty()) {
                    QualityInspectionTools.onNoPermission()
                    return
                }

                //拔出设备
                if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                    // Resetting first zeroes attachCount, so the next attach is handled again, and
                    // clears isPermissionPending, so permission broadcasts are ignored until a new
                    // attach.
                    resetState()

                    LegoUtil.trace("page_usb", "usb_disconnected")

                    QualityInspectionTools.onUsbDisConnect()
                    // If the intent carries no device, the method returns before
                    // disposeTrustChecks, and any running trust poll keeps going.
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (device == null) {
                        QualityInspectionTools.onNoPermission()
                        return
                    }
                    device.deviceId
                    // Stops the per-second trust polls that openServer started for the removed
                    // phone.
                    disposeTrustChecks()
                }
                //连接设备
                else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == action) {

                    // Only the first attach after a reset is handled. For example, with two phones
                    // plugged in, the second attach is dropped until a detach sets the count back
                    // to 0.
                    if (attachCount > 0) {
                        return
                    }

                    attachCount++
                    LegoUtil.trace(
                        "page_usb",
                        "usb_connected",
                        "usb_attached_time",
                        System.currentTimeMillis().toString()
                    )

                    QualityInspectionTools.mCheckType = 1
                    // If a Wi-Fi check is running, runWifiCheck starts UsbExitTask and clears
                    // isStartWifiCheck before USB handling continues.
                    if (isStartWifiCheck) {
                        runWifiCheck() // 先结束其他设备的wifi检查
                    }
                    // Clearing isOpenServer lets openServer start usbmuxd again. Setting
                    // isPermissionPending arms the USB_PERMISSION branch below for the coming
                    // broadcast.
                    isOpenServer = false
                    isPermissionPending = true
                    LegoUtil.trace("page_usb", "attached_next_step", "stepInfo", " isNeedCallBack:$isNeedCallBack")
                    // With callbacks off, the attach is still counted, so later attaches stay
                    // ignored until a detach, even though no connection is tried.
                    if (!isNeedCallBack) {
                        return
                    }
                    QualityInspectionTools.onUsbConnect()
                    // Needs both a USB service and the USB host feature. Without them the device
                    // cannot be opened as host.
                    if ((null == context.getSystemService(Context.USB_SERVICE)) || (!context.getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_USB_HOST))
                    ) {
                        LegoUtil.trace("page_usb", "not_support_otg")
                        QualityInspectionTools.onNotSupportOTG()
                        return
                    }

                    val attachedDeviceInfo = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)

                    if (attachedDeviceInfo == null) {
                        LegoUtil.trace("page_usb", "attached_device_is_null")
                        QualityInspectionTools.onNoPermission()
                        return
                    }
                    // Called for any attached device, Apple or not. It opens the server directly
                    // when permission is already held, otherwise it triggers permission requests.
                    connectAppleDevice(context, attachedDeviceInfo!!)

                    Thread(UsbAttachHandler(attachedDeviceInfo, context)).start()

                }
                //有权限
                else if (UsbMgrUtils.USB_PERMISSION == action) {
                    // Permission broadcasts that arrive without a preceding attach are ignored.
                    if (!isPermissionPending) {
                        return
                    }
                    exitUsbmuxd()

                    LegoUtil.trace("page_usb", "usb_has_permission")
                    // A permission result has arrived, so the poll started by
                    // requestUsbPermissions is cancelled.
                    QualityInspectionTools.removeAllDispose()
                    pollDisposable?.dispose()
                    // The lock is the receiver instance, so the permission handling below runs for
                    // only one broadcast at a time on that receiver.
                    synchronized(this) {
                        // The return inside run leaves onReceive itself and releases the lock on
                        // the way out.
                        val usbDeviceInfo = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: run {
                            QualityInspectionTools.onNoPermission()
                            return
                        }
                        val manufacturerName = usbDeviceInfo.manufacturerName
                        if (null == manufacturerName || manufacturerName.isEmpty()) {
                            QualityInspectionTools.onNoPermission()
                            return
                        }
                        //不是苹果
                        if (!manufacturerName.contains("Apple")) {
                            //匹配安卓设备信息
                            (context.getSystemService(Context.USB_SERVICE) as UsbManager?)?.run {
                                // openDevice returns null when permission is missing, which leads
                                // to the onNoPermission fallback below.
                                openDevice(usbDeviceInfo)?.run {
                                    val json = Gson().toJson(
                                        AndroidCheckVo(
                                            usbDeviceInfo.deviceName,
                                            usbDeviceInfo.productName,
                                            manufacturerName,
                                            serial
                                        )
                                    )
                                    "toJson：$json"
                                    // Wraps the device JSON in the result envelope with status "0"
                                    // and the Android-device type before publishing.
                                    val mainCheckResult = Gson().toJson(
                                        CheckResultVo(
                                            "0",
                                            HunterConstants.TYPE_USB_CONNECT_ANDROID_DEVICE,
                                            "",
                                            null,
                                            json
                                        )
                                    )

                                    QualityInspectionTools.mHunterObserver.publish(mainCheckResult)
                                } ?: run {
                                    QualityInspectionTools.onNoPermission()
                                }

                            } ?: run {
                                QualityInspectionTools.onNoPermission()
                            }
                        } else {
                            //苹果耳机
                            val productName = usbDeviceInfo.productName
                            // An Apple device without a product name returns silently, with no
                            // callback.
                            if (null == productName || productName.isEmpty()) {
                                return
                            }
                            // 耳机
                            if (productName.contains("AirPod") || productName.contains("MagSafe")) {
                                // Accessories whose product name contains AirPod or MagSafe are
                                // only stored in ReportConfig.device. No server is started for
                                // them.
                                ReportConfig.device = usbDeviceInfo
                            } else if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                                && (context.getSystemService(Context.USB_SERVICE) as UsbManager?)?.hasPermission(usbDeviceInfo) == true
                            ) {
                                QualityInspectionTools.onHasPermission()
                                openServer(context, usbDeviceInfo)

                            } else {
                                QualityInspectionTools.onNoPermission()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                QualityInspectionTools.onNoPermission()
                LegoUtil.trace("page_usb", "on_exception", "reason", e.toString())
                e.printStackTrace()
            }
        }
    }

    /**
     * 启动 usbmuxd
     */
    private fun startForce(device: UsbDevice, fd: Int, busNum: Int, devAddr: Int, context: Context) {
        val mIntent = arrayOf("start_force_result", "")
        val vid: Int = device.vendorId
        val pid: Int = device.productId
        // Drops the last two path segments, the bus and device numbers. For example,
        // "/dev/bus/usb/001/002" splits into ["", "dev", "bus", "usb", "001", "002"], and the loop
        // joins indices 0 to 3 into "/dev/bus/usb". A name with two parts or fewer, or an empty
        // result, falls back to "/dev/bus/usb".
        val usbfsPath =
            device.deviceName.takeIf {
                !TextUtils.isEmpty(it)
            }?.split("/")?.toTypedArray()?.takeIf {
                it.size > 2
            }?.run {
                val stringBuilder = StringBuilder(this[0])
                for (i in 1 until this.size - 2) {
                    stringBuilder.append("/")
                    stringBuilder.append(this[i])
                }
                stringBuilder.toString()
            }.also {
                if (TextUtils.isEmpty(it)) {
                    "failed to get USBFS path, try to use default path:" + device.deviceName
                }
            }.takeUnless {
                TextUtils.isEmpty(it)
            } ?: "/dev/bus/usb"

        val packageName = context.getPackageName()
        // The native return code goes into the second slot of mIntent, so the trace records it as
        // the value for "start_force_result".
        val jniResult: Int = startUsbmuxd(vid, pid, fd, busNum, devAddr, usbfsPath, packageName)
        mIntent[1] = jniResult.toString()
        LegoUtil.trace("page_usb", "usb_start_force", *mIntent)
    }

    fun connectAppleDevice(context: Context, attachedDeviceInfo: UsbDevice?) {

        // The hard cast sits outside the try, so a failure there goes to the caller; the broadcast
        // receiver's own catch handles it.
        val mUsbManager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

        try {

            if (mUsbManager.hasPermission(attachedDeviceInfo)) {
                openServer(
                    context,
                    attachedDeviceInfo
                )
            } else {
                // On the listed brands, this requests permission for every device that lacks it,
                // not only the attached one.
                requestUsbPermissions(context)
            }

        } catch (e: Exception) {
            LegoUtil.trace("page_usb", "attached_next_step", "stepInfo", "connectAppleDevice Exception")
            e.printStackTrace()
        }
    }

    /**
     * install app
     */
    fun startAppInstall(context: Context, fileName: String, filePath: String, uuid: String) {
        // A non-empty filePath is used as it is. Otherwise the IPA named by fileName is copied
        // first. In both cases the install thread then starts for uuid.
        if (!TextUtils.isEmpty(filePath)) {
            ReportConfig.filePath = filePath
        } else {
            AuthUtils().copyIPA(context, fileName)
        }

        val appInstallThread = IpaInstallThread(context, uuid)
        appInstallThread.start()

    }

    /**
     * 判断是否有usb权限
     */
    fun requestUsbPermissions(context: Context) {
        // The safe cast turns a missing USB service into null, which is reported as no permission.
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
        val devices = usbManager?.deviceList
        "supportedBrands():" + supportedBrands()
        if (null == usbManager || null == devices || devices!!.isEmpty()) {
            QualityInspectionTools.onNoPermission()
            return
        }
        // On the listed brands, each device without permission is requested once, and the answer
        // comes back as a USB_PERMISSION broadcast to mUsbReceiver.
        if (supportedBrands()) {
            for (device in devices.entries) {
                val mUsbDeviceInfo = device.value
                if (!usbManager.hasPermission(mUsbDeviceInfo)) {
                    // FLAG_MUTABLE lets the system fill in the device and grant extras that the
                    // receiver reads. setPackage limits the broadcast to this app.
                    val permissionIntent =
                        PendingIntent.getBroadcast(context, 0, Intent(USB_PERMISSION).setPackage(context.packageName), PendingIntent.FLAG_MUTABLE)
                    usbManager.requestPermission(mUsbDeviceInfo, permissionIntent)
                }
            }
        } else {
            // On other brands, the previous poll is cancelled and UsbPermissionRequester is run at
            // once and then every 2 seconds. The receiver's permission branch or resetState
            // cancels it.
            pollDisposable.takeIf {
                it != null && !it.isDisposed
            }?.also {
                it.dispose()
            }
            pollDisposable =
                Observable.interval(0, 2, TimeUnit.SECONDS).subscribe(
                    UsbPermissionRequester(devices,usbManager,context)
                )
        }

    }

    private external fun jumpActivation(udid_str: String): Int

    fun openServer(context: Context, device: UsbDevice?) {
        "isOpenServer=" + isOpenServer
        if (device != null) {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            // openDevice returns null when this app has no permission for the device.
            val usbDeviceConnection = usbManager.openDevice(device)
            if (usbDeviceConnection == null) {
                QualityInspectionTools.onNoPermission()
                LegoUtil.trace(
                    "page_usb",
                    "attached_next_step",
                    "stepInfo",
                    "usbDeviceConnection == null"
                )
                return
            }
            val usbInterface = device.getInterface(0)
            // The interface is claimed with force, the serial is read, and the interface is
            // released again. The connection stays open, so the descriptor below stays valid for
            // usbmuxd.
            usbDeviceConnection.claimInterface(usbInterface, true)
            "serial=" + usbDeviceConnection.getSerial()
            usbDeviceConnection.releaseInterface(usbInterface)
            val fd = usbDeviceConnection.getFileDescriptor()
            "device connected fd = $fd"

            // The last two path segments are parsed as bus and address. For example,
            // "/dev/bus/usb/001/005" gives busNum 1 and devAddr 5. A non-numeric segment throws
            // NumberFormatException.
            val usbfsPath =
                device.deviceName.takeIf {
                    !TextUtils.isEmpty(it)
                }?.split("/")?.toTypedArray()

            var busNum = 0
            var devAddr = 0
            usbfsPath?.let {
                val size = it.size
                busNum = it.get(size - 2).toInt()
                devAddr = it.get(size - 1).toInt()
            }

            "device connected fd = $fd"
            "context.packageName= " + context.getPackageName()
            // The flag is set before the thread starts, so only the first call after an attach or
            // reset launches usbmuxd.
            if (!isOpenServer) {
                isOpenServer = true
                try {

                    Thread(Runnable {
                        startForce(device, fd, busNum, devAddr, context)
                    }).start()

                    // A mutable holder is used so that UsbTrustCallback sees the formatted serial
                    // written below.
                    val serial = Ref.ObjectRef<String>()
                    // The cast throws when getSerial returns null, and the catch below traces it.
                    serial.element = usbDeviceConnection.getSerial() as String
                    // A 24-character serial beginning with "0000" gets a dash after its first 8
                    // characters. For example, "00008030001A2B3C4D5E6F70" becomes
                    // "00008030-001A2B3C4D5E6F70".
                    if (serial.element.length == 24 && serial.element.startsWith("0000")) {
                        serial.element =
                            "${serial.element.subSequence(0, 8)}-${serial.element.subSequence(
                                8,
                                24
                            )}"
                    }
                    "next is checkIPhoneInfo(serial)  serial:" + serial.element
                    LegoUtil.trace(
                        "page_usb", "usb_open_device",
                        "serial",
                        serial.element,
                        "check_start_time",
                        System.currentTimeMillis().toString()
                    )
                    // activate later reads this value to call jumpActivation.
                    ReportConfig.uuid = serial.element
                    serialDisposable =
                        Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(
                            UsbTrustCallback(
                                serial
                            )
                        )
                    // The new subscription is not in the list yet when the old ones are disposed.
                    // It survives the clear and ends up as the list's only entry.
                    if (mTrustList.size > 0) {
                        disposeTrustChecks()
                    }
                    serialDisposable?.let { mTrustList.add(it) }
                    "add.mTrustList:" + mTrustList.size
                } catch (e: Exception) {
                    LegoUtil.trace("page_usb", "attached_next_step", "stepInfo", "启动muxd失败")
                    e.printStackTrace()
                }
            } else {
                LegoUtil.trace("page_usb", "attached_next_step", "stepInfo", "isOpenServer == true")
            }
        } else {
            LegoUtil.trace("page_usb", "attached_next_step", "stepInfo", "openServer device == null")
            QualityInspectionTools.onNoPermission()
        }
    }

    /**
     * Sets isStartWifiCheck so the next attach calls runWifiCheck. Each call adds another
     * one-second poll without cancelling the previous wifiDisposable, and they stay in mWifiList
     * until disposed.
     */
    fun startWifiCheck(context: Context, serviceName: String, serviceIp: String, uuid: String) {
        isStartWifiCheck = true
        Thread(UsbWifiStartAltTask(serviceName, serviceIp, context)).start()
        wifiDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(
            UsbRetryScheduler(serviceName, serviceIp, context)
        )
        wifiDisposable?.let { mWifiList.add(it) }
    }

    /**
     * The parameter shadows the object's isNeedCallBack property. Only the argument passed in
     * decides whether the failure is published.
     */
    fun reportUpdateFailed(isNeedCallBack: Boolean) {
        if (isNeedCallBack) {
            LegoUtil.trace("page_usb", "usb_update_failed")
            QualityInspectionTools.mHunterObserver.publish(
                Gson().toJson(
                    CheckResultVo(
                        "0",
                        HunterConstants.TYPE_ON_UPDATE_FAILED,
                        "",
                        null,
                        ""
                    )
                )
            )
        }
    }

    /**
     * Null entries are skipped. The list is emptied afterwards, so disposed subscriptions are not
     * disposed again.
     */
    fun disposeWifiChecks() {
        for (d in mWifiList) {
            if (d != null)
                d!!.dispose()
        }
        mWifiList.clear()
    }

    fun disposeTrustChecks() {
        for (d in mTrustList) {
            if (d != null) {
                d!!.dispose()
            }
        }
        mTrustList.clear()
    }

    /**
     * Clearing the flag after starting UsbExitTask means repeated calls launch it only once per
     * Wi-Fi check.
     */
    fun runWifiCheck() {
        "isStartWifiCheck: $isStartWifiCheck"
        if (isStartWifiCheck) {
            Thread(UsbExitTask.instance).start()
            isStartWifiCheck = false
        }
    }


    private const val USB_PERMISSION = "com.android.usb.USB_PERMISSION"


    /**
     * JvmField exposes this as a plain static-style field to Java callers.
     */
    @JvmField
    var pollDisposable: Disposable? = null
    /**
     * Gates the attach branch. While false, attaches update state but open nothing.
     */
    var isNeedCallBack: Boolean = false
    var isPermissionPending: Boolean = false
    private var isOpenServer = false


    var isStartWifiCheck = false
    var wifiDisposable: Disposable? = null
    private var serialDisposable: Disposable? = null
    var attachCount = 0

    @JvmField
    var activationUuid = ""


    /**
     * Passes the serial that openServer stored in ReportConfig.uuid to jumpActivation.
     */
    fun activate() {
        val uuid = ReportConfig.uuid
        jumpActivation(uuid)
    }

    /**
     * Trust polls are not disposed here; the detach branch calls disposeTrustChecks separately
     * after this.
     */
    fun resetState() {
        attachCount = 0
        isPermissionPending = false
        isOpenServer = false
        activationUuid = ""
        QualityInspectionTools.removeAllDispose()
        pollDisposable?.dispose()
        disposeWifiChecks()
        ReportConfig.device = null
    }

    /**
     * An exact, case-sensitive match against Build.BRAND, so "Samsung" with a capital letter would
     * not match.
     */
    fun supportedBrands(): Boolean = listOf("Redmi","Xiaomi","samsung").contains(Build.BRAND)

    /**
     * Like the other external functions, this needs its native library loaded before it is called.
     * Otherwise the JVM throws UnsatisfiedLinkError.
     */
    private external fun startUsbmuxd(vid: Int, pid: Int, fd: Int, busNum: Int, devAddr: Int, usbfs_str: String?, pk_name: String?): Int

    external fun openWifi(): Int

    external fun reStartWifi(): Int

    external fun SetAuthorizedStr(usbfs_str: String?, code: Int): Int

    external fun startUsbmuxdbywifi(servicename: String, host: String, pkname: String): Int

    external fun goAppActionRequest(uuid: String, cmd: String, label: String, params: String, soname: String = ""): String

    external fun exitUsbmuxd(): Int

    external fun exitWifimuxd()

    external fun installAPP(usbfs_str: Int, udid: String): Int

}
