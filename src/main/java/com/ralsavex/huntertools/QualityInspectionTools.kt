/*
 * Acts as a process-wide singleton that a host app calls to inspect phones over USB, over Wi-Fi
 * services found by discovery, or by IMEI/serial number over HTTP, and to install apps on them.
 * Most entry points store the caller's ReportListener in mListener, normalise the timeout into
 * mTimeOutCount and write uid, bizCode, token or channel into the shared ReportConfig before
 * handing work to UsbMgrUtils, InspectionReporter or a Retrofit call. Failures found here are sent
 * to that listener as Gson-serialised CheckResultVo JSON. init must run first to set token and
 * channel, and registerEvent attaches the USB receiver and the observer that receives connection,
 * permission and trust events, which unRegisterEvent removes again. Discovered Wi-Fi services are
 * merged into mTrustMap, which checkDevice, getDeviceList and clearDeviceInfo read and change, and
 * every call overwrites the shared listener and timeout.
 */
package com.ralsavex.huntertools

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.text.TextUtils
import app.util3.AppUtils
import app.core.AppHolder
import app.inspection.ResultCallback
import app.usb.ReportConfig
import app.usb.ReportEnvironment
import app.usb.UsbTimeoutReporter
import app.observable.EventPublisher
import app.nsd.NsdDiscovery
import app.device.AndroidImeiReportCallback
import app.device.AndroidImeiReportFailCallback
import app.device.AndroidSnReportCallback
import app.device.DeviceInfoUtils
import app.device.EarPhoneReportCallback
import app.device.InspectionReporter
import app.device.UpdateCheckCallback
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.ralsavex.huntertools.auth.AuthUtils
import com.ralsavex.huntertools.http.httputil.RetrofitUtils
import com.ralsavex.huntertools.lego.LegoUtil
import com.ralsavex.huntertools.listener.InstallAppListener
import com.ralsavex.huntertools.listener.ReportListener
import com.ralsavex.huntertools.utils.UsbMgrUtils
import com.ralsavex.huntertools.utils.forece.HunterConstants
import com.ralsavex.huntertools.vo.CheckResultVo
import com.ralsavex.huntertools.vo.DeviceModelVo
import com.ralsavex.huntertools.vo.NsdDevicesVo
import com.ralsavex.huntertools.vo.PanicFullVo
import com.ralsavex.huntertools.vo.PhoneInfoVo
import com.ralsavex.huntertools.vo.TrustDevicesVo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Enumeration
import java.util.Observer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

object QualityInspectionTools {

    private var mScheduledThreadPoolExecutor: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)
    private val TAG = QualityInspectionTools::class.java.simpleName
    /**
     * Wi-Fi devices keyed by the part of the discovered service name before '@' (see
     * onDiscoveryDevice); clearDeviceInfo only resets entries and never removes them, and
     * getDeviceList returns a snapshot of the values.
     */
    internal var mTrustMap = HashMap<String, TrustDevicesVo>()
    private var mNsdInfo: NsdDiscovery? = null
    /**
     * Observable that registerEvent attaches the host's Observer to; the on* event methods below
     * publish a CheckResultVo JSON string through it.
     */
    internal val mHunterObserver = EventPublisher()
    /**
     * Number of one-second polling ticks before giving up. Every entry point that takes a timeout
     * replaces a value of zero or below with 30, and checkReportById polls for twice this many
     * ticks.
     */
    internal var mTimeOutCount = 30
    /**
     * Scheduled tasks that cancelFuture cancels together; the permission, OTG, trust-timeout and
     * disconnect events all call it.
     */
    private var mFutureList: MutableList<ScheduledFuture<*>> =  arrayListOf()
    /**
     * Starts at 1; checkDevice sets it to 2 for Wi-Fi checks.
     */
    internal var mCheckType = 1
    internal var mTrustDevicesVo : TrustDevicesVo? = null
    /**
     * Set by init so that a second init call throws.
     */
    private var isRegister = false
    private var isRequesting = false
    @JvmField
    var mNsdServiceInfoList: CopyOnWriteArrayList<NsdDevicesVo> = CopyOnWriteArrayList()
    /**
     * Per-second poll of checkEarPhoneInfoByUsb. It is disposed before a new poll starts, as soon
     * as a serial number is found, or on timeout.
     */
    private var disposableEar:Disposable? = null
    internal var disposable:Disposable? = null
    /**
     * Name and address of the Wi-Fi device that checkDevice last accepted.
     */
    private var mServiceName = ""
    private var mServiceIp = ""
    internal var mGetReportDetailDisposable: Disposable? = null
    /**
     * Listener of the most recent call that took one; each such call overwrites it, and every
     * failure message in this object is sent through it.
     */
    internal var mListener: ReportListener? = null
    internal var mDisposableRequestReportInfo: Disposable? = null
    internal var hasRequestReportInfo = false
    internal var isDoExecutor = false
    internal var mModelList = HashMap<String,DeviceModelVo>()
    internal var onCheckResult: ResultCallback?= null
    internal var hasCheckComplete = false
    /**
     * Guards reInstallIOSAPP: while it is true, further reinstall calls are ignored.
     */
    internal var mIsReInstallAPP = false
    @JvmField
    var mInstallListener:InstallAppListener? = null
    internal var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * Set to true only by getSimpleReportByWiFi, to false by checkDevice and getReportByWiFi, and
     * to the caller's value by checkDeviceInfoByUsb.
     */
    internal var isShowShortReport = false
    private var trustStartTime:Long = 0

    /**
     * Runs on first access to this object and loads two native libraries. If either one is
     * missing, System.loadLibrary throws UnsatisfiedLinkError and the object cannot be
     * initialised.
     */
    init {
        System.loadLibrary("cCallGo-native-lib")
        System.loadLibrary("ightools_android")

    }

    /**
     * True for an address containing '::', the compressed form of IPv6 text. checkDevice refuses
     * such an address for type-2 devices and reports code -102.
     */
    private fun checkIpInfo(serviceIp: String): Boolean {
        return serviceIp.contains("::")
    }

    private fun jumpActivation1() {
        UsbMgrUtils.activate()
    }

    private fun setOnCheckResultListener(onCheckResult: ResultCallback?) {
        this.onCheckResult = onCheckResult
    }

    /**
     * Cancels every stored future with interruption allowed and skips null entries. It then
     * empties the list, so a later call does not cancel the same futures again.
     */
    internal fun cancelFuture() {
        mFutureList.forEach {
            if (it == null)
                return@forEach
            it.cancel(true)
        }
        mFutureList.clear()
    }


    /**
     * 通过 WiFi 检测设备信息
     * context 上下文
     * bean 已信任的设备信息
     * timeoutCount 超时次数，小于等于0时使用30
     * listener 回调信息
     * 设备未信任时返回信任失败，服务名称或ip为空时返回未连接WiFi
     */
    fun checkDevice(
        context: Context,
        bean: TrustDevicesVo?,
        timeoutCount: Int,
        listener: ReportListener,
    ) {
        LegoUtil.trace("page_tools","on_check_devive_start","decive_wifi_info",bean?.toString()?:"null")
        mListener = listener
        // Example: a timeoutCount of 0 or -5 becomes 30, and 45 stays 45.
        mTimeOutCount = if(timeoutCount <= 0) 30 else timeoutCount
        mCheckType = 2
        // Decision order: no bean gives -101, an untrusted bean gives -103, types 2 and 3 need
        // both a service name and an IP or they give -101, and any other type gives -101.
        if(bean == null){
            onNotConnectWifi()
        }else{
            isShowShortReport = false
            if(mCheckType == 2){
                if(bean.isTrust){
                    when(bean.type){
                        2 -> {
                            if(!bean.serviceName.isNullOrEmpty() && !bean.serviceIp.isNullOrEmpty()){
                                // Only type 2 runs this address check; type 3 is passed through
                                // even when its IP contains '::'.
                                if(!checkIpInfo(bean.serviceIp)){
                                    mServiceName = bean.serviceName
                                    mServiceIp = bean.serviceIp
                                    mCheckType = 2
                                    // The flag is set before startWifiCheck runs, so it is already
                                    // true while the check starts.
                                    UsbMgrUtils.isStartWifiCheck = true
                                    UsbMgrUtils.startWifiCheck(context, bean.serviceName,
                                        bean.serviceIp, bean.uuId.isNullOrEmpty().let {
                                            if(it){
                                                ""
                                            }else{
                                                bean.uuId
                                            }
                                        })
                                }else{
                                    mListener?.let {
                                        // Code -102 means the device was found, but its address is
                                        // in a form this path does not use.
                                        val checkResultVo = CheckResultVo("-102", null,
                                            "连接异常，请将被检测手机重新连接至Wi-Fi热点", null, "")
                                        it.onFailed(Gson().toJson(checkResultVo))
                                    }
                                }
                            }else{
                                onNotConnectWifi()
                            }
                        }
                        3 -> {
                            if(!bean.serviceName.isNullOrEmpty() && !bean.serviceIp.isNullOrEmpty()){
                                mServiceName = bean.serviceName
                                mServiceIp = bean.serviceIp
                                mCheckType = 2
                                UsbMgrUtils.isStartWifiCheck = true
                                UsbMgrUtils.startWifiCheck(context, bean.serviceName,
                                    bean.serviceIp, bean.uuId.isNullOrEmpty().let {
                                        if(it){
                                            ""
                                        }else{
                                            bean.uuId
                                        }
                                    }
                                )
                            }else{
                                onNotConnectWifi()
                            }
                        }
                        else -> {
                            onNotConnectWifi()
                        }
                    }
                }else{
                    onFailed()
                }
            }else{
                onNotConnectWifi()
            }
        }

    }

    /**
     * Stores the trust entry, listener and normalised timeout, and copies the bean's uuId into
     * ReportConfig.uuid (empty string when bean is null). It starts no request itself, but
     * checkDeviceInfoByUsb, checkReportById and the install calls later read that uuid. uid is
     * only traced.
     */
    fun checkDeviceInfo(uid:String, context: Context, bean: TrustDevicesVo?, timeoutCount: Int, listener: ReportListener){
        LegoUtil.trace("page_tools","action_get_report","get_report_uid",if(uid.isEmpty())"" else uid)
        ReportConfig.uuid = bean?.uuId ?: ""
        mListener = listener
        mTimeOutCount = if(timeoutCount <= 0) 30 else timeoutCount
        mTrustDevicesVo = bean
    }

    fun checkDeviceInfoByUsb(
        uid:String,
        context: Context,
        timeoutCount: Int,
        bizCode: String,
        isShowShortReport:Boolean = false,
        listener: ReportListener,
    ){
        LegoUtil.trace("page_api","action_get_report","get_report_uid",if(uid.isEmpty())"" else uid)
        this.isShowShortReport = isShowShortReport
        mListener = listener
        mTimeOutCount = if(timeoutCount <= 0) 30 else timeoutCount
        ReportConfig.uid = uid
        ReportConfig.bizCode = bizCode
        // Requires a uuid already stored in ReportConfig, for example by checkDeviceInfo. Without
        // one, the listener gets -1 through onUUIDEmpty and no inspection starts.
        if(ReportConfig.uuid.isNullOrEmpty()){
            LegoUtil.trace("page_net","action_get_report_failed","get_report_failed_reason","UUId is Empty")
            onUUIDEmpty()
        }else{
            // runInspection runs on a new thread, so this method returns at once and gives nothing
            // back to the caller. It passes true here, where checkSimpleDeviceInfoByUsb passes
            // false.
            Thread{
                val inspectionReporter = InspectionReporter()
                inspectionReporter.runInspection(
                    ReportConfig.uuid,
                    context,
                    true,
                    bizCode
                )
            }.start()
        }
    }

    fun checkEarPhoneInfoByUsb(
        uid:String,
        context: Context,
        timeoutCount: Int,
        bizCode: String,
        listener: ReportListener,
    ){
        LegoUtil.trace("page_tools","ear_phone_check")
        mListener = listener
        Collections.synchronizedList(listOf("get_crash_reports",
            "device_battery",
            "device_testing_items",
            "device_factory_default",
            "device_info_ext", "device_smart_battery",
            "device_loaded", "device_older_smart_battery"
        ))
        // 检测是否设置了网络代理
        val httpHost = System.getProperty("http.proxyHost")
        val httpPort = System.getProperty("http.proxyPort")?:"-1"
        // Fails with -1 when a proxy host is set and the port property is anything other than -1.
        // A missing port reads as "-1", so a host without a port passes the check.
        if ( !TextUtils.isEmpty(httpHost) && httpPort.toInt() != -1 ) {
            onProxyError()
            return
        }
        mTimeOutCount = if(timeoutCount <= 0) 30 else timeoutCount
        ReportConfig.uid = uid
        ReportConfig.bizCode = bizCode
        // Any earlier poll is disposed first, so a repeated call restarts the poll instead of
        // adding a second one.
        disposableEar?.dispose()
        // Ticks are numbered 0, 1, 2 … one second apart. With mTimeOutCount 30, ticks 0 to 30 look
        // for the device (31 checks), and tick 31 disposes the poll and reports -1.
        disposableEar = Observable.interval(0,1,TimeUnit.SECONDS)
            .subscribe {
                if(it<=mTimeOutCount){
                    val mUsbDevice = ReportConfig.device
                    // Waits until ReportConfig.device holds a USB device with a serial number;
                    // until then each tick does nothing.
                    if(mUsbDevice != null){
                        if(mUsbDevice.serialNumber != null){
                            // Disposed before the request is sent, so the next tick cannot send a
                            // second request.
                            disposableEar?.dispose()
                            val inspectionReporter = InspectionReporter()
                            val jsonObj = JSONObject()
                            // When bizCode is set, it replaces uid in the "uid" field.
                            // getAndroidReportWithIMEI, getReportWithForceData and init use the
                            // same rule.
                            if (ReportConfig.bizCode.isNullOrEmpty())
                                jsonObj.put("uid", ReportConfig.uid)
                            else
                                jsonObj.put("uid", ReportConfig.bizCode)
                            jsonObj.put("sn", mUsbDevice.serialNumber)
                            jsonObj.put("vendorId", mUsbDevice.vendorId)
                            jsonObj.put("productId", mUsbDevice.productId)
                            jsonObj.put("manufactureName", mUsbDevice.manufacturerName)
                            // Both brand fields are fixed, so every earphone request names the
                            // same brand whatever the USB vendor is.
                            jsonObj.put("brandName", "苹果")
                            jsonObj.put("brand", "Apple")
                            jsonObj.put("type", "type")

                            jsonObj.put("tk", ReportConfig.token)
                            jsonObj.put("version", AppUtils.getSoVersion())
                            jsonObj.put("channel", ReportConfig.channel)
                            jsonObj.put("biz_code", ReportConfig.bizCode)
                            jsonObj.put("deviceId", DeviceInfoUtils.deviceId)
                            jsonObj.put("appPackageName", context.packageName)
                            // The call is asynchronous; EarPhoneReportCallback handles the
                            // response with its own InspectionReporter.
                            RetrofitUtils.getServiceApi().getEarphoneReport(jsonObj.toString())
                                .enqueue(
                                    EarPhoneReportCallback(
                                        inspectionReporter
                                    )
                                )
                        }
                    }
                }else{
                    disposableEar?.dispose()
                    mListener?.let { listener ->
                        val checkResultVo = CheckResultVo("-1", null,
                            "获取报告失败，请重新插线检测。", null, "")
                        listener.onFailed(Gson().toJson(checkResultVo))
                    }
                }
            }

    }

    fun checkReportById(context: Context, reportId: String?, listener: ReportListener){
        mListener = listener
        // Needs a trusted-device uuid first. Without one it reports -1 and asks to re-trust; with
        // an empty reportId it reports -1 without polling.
        if(!ReportConfig.uuid.isNullOrEmpty()){
            if(reportId.isNullOrEmpty()){
                mListener?.let {
                    val checkResultVo = CheckResultVo("-1", null, "报告ID不能为空～", null, "")
                    it.onFailed(Gson().toJson(checkResultVo))
                }
            }else{
                // Polls once per second while the tick is at most mTimeOutCount * 2. With 30,
                // ticks 0 to 60 each send requestOriginalReport (61 requests), and tick 61
                // disposes the poll and reports -1. This method disposes the poll only on timeout.
                mGetReportDetailDisposable = Observable.interval(0,1,TimeUnit.SECONDS)
                    .subscribe{
                        if(it <= mTimeOutCount * 2){
                            val inspectionReporter = InspectionReporter()
                            inspectionReporter.requestOriginalReport(reportId, context.packageName)
                        }else{
                            mGetReportDetailDisposable?.dispose()
                            mListener?.let {
                                val checkResultVo = CheckResultVo("-1", null,
                                    "获取报告失败，请重新插线检测。", null, "")
                                it.onFailed(Gson().toJson(checkResultVo))

                            }
                        }
                    }
            }
        }else{
            mListener?.let {
                val checkResultVo = CheckResultVo("-1", null, "获取报告失败，请重新插线信任", null, "")
                it.onFailed(Gson().toJson(checkResultVo))
            }
        }

    }

    fun checkSimpleDeviceInfoByUsb(
        uid:String,
        context: Context,
        timeoutCount: Int,
        biz_code: String,
        listener: ReportListener,
    ){
        LegoUtil.trace("page_tools","action_get_report","get_report_uid",if(uid.isEmpty())"" else uid)
        LegoUtil.trace("page_tools","action_get_simple_report","get_report_uid",if(uid.isEmpty())"" else uid)
        mListener = listener
        mTimeOutCount = if(timeoutCount <= 0) 30 else timeoutCount
        ReportConfig.uid = uid
        ReportConfig.bizCode = biz_code
        // Unlike checkDeviceInfoByUsb, it makes no uuid check, so ReportConfig.uuid is passed to
        // runInspection as it stands, with the false flag.
        Thread{
            LegoUtil.trace("page_tools","action_get_force_start_fun","get_report_uid",if(uid.isEmpty())"" else uid)
            val inspectionReporter = InspectionReporter()
            inspectionReporter.runInspection(
                ReportConfig.uuid,
                context,
                false,
                biz_code
            )
        }.start()
    }

    /**
     * Entries are marked untrusted and their IP cleared but never removed, so getDeviceList still
     * lists them. A null argument or an empty macAddress resets every entry. Otherwise only the
     * entry keyed by macAddress changes, and an unknown key changes nothing.
     */
    fun clearDeviceInfo(trustDevicesVo: TrustDevicesVo?){
        if(trustDevicesVo == null){
            mTrustMap.forEach { trustKey, trustValue ->
                trustValue.isTrust = false
                trustValue.serviceIp = ""
            }
        }else{
            if(trustDevicesVo.macAddress.isNullOrEmpty()){
                mTrustMap.forEach { trustKey, trustValue ->
                    trustValue.isTrust = false
                    trustValue.serviceIp = ""
                }
            }else if(mTrustMap.containsKey(trustDevicesVo.macAddress)){
                    mTrustMap[trustDevicesVo.macAddress]?.isTrust = false
                    mTrustMap[trustDevicesVo.macAddress]?.serviceIp = ""
            }
        }
    }


    fun connectUsbDevice(context: Context){
        // 连接第一个可用的USB设备
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // getDeviceList is a HashMap, so the "first" device is whichever its iteration returns
        // first; only that one is passed to connectAppleDevice, and an empty list does nothing.
        val deviceList: HashMap<String, UsbDevice> = usbManager.getDeviceList()
        for (usbDevice in deviceList.values) {
            if (usbDevice != null) {
                UsbMgrUtils.connectAppleDevice(context, usbDevice)
                break
            }
        }
    }

    fun exitWiFiCheck(){
        UsbMgrUtils.runWifiCheck()
    }


    fun getAndroidReportByIMEI(
        imei: String?,
        uid: String?,
        ppu: String?,
        listener: ReportListener,
    ){
        LegoUtil.trace("page_api","api_get_android_report",
            "android_report_imei",imei,
            "android_report_uid",uid,
            "android_report_ppu",ppu,
        )
        mListener = listener
        // Fails with -1 when imei or uid is null or empty; ppu is not checked before it is passed
        // to setCookie.
        if(imei.isNullOrEmpty() || uid.isNullOrEmpty() || uid.isNullOrEmpty()){
            mListener?.let {
                val checkResultVo = CheckResultVo("-1", null, "请确认参数的值是否为空！", null, "")
                it.onFailed(Gson().toJson(checkResultVo))
            }
        }else{
            RetrofitUtils.setCookie(uid,"com.ralsavex.hunterstandard",ReportConfig.token,ppu)
            val inspectionReporter = InspectionReporter()
            val jsonObj = JSONObject()
            jsonObj.put("imei",imei)
            jsonObj.put("uid",uid)
            jsonObj.put("channel",ReportConfig.channel)
            jsonObj.put("deviceId",DeviceInfoUtils.deviceId)
            val gson = Gson()
            var inetAddress: String? = null
            // Finds the first non-loopback IPv4 address across all network interfaces, and the
            // labelled break leaves both loops at the first match. If none is found or enumeration
            // throws, inetAddress stays null and ext_data carries a null address.
            try {
                val enumeration: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces();
                if (enumeration != null) {
                    outer@ while (enumeration.hasMoreElements()) {
                        val enumerationIpAddr = enumeration.nextElement()?.inetAddresses
                            ?: continue
                        while (enumerationIpAddr.hasMoreElements()) {
                            val inetAddr: InetAddress? = enumerationIpAddr.nextElement()
                            if (inetAddr != null && !inetAddr.isLoopbackAddress && inetAddr is Inet4Address) {
                                inetAddress = inetAddr.hostAddress
                                break@outer
                            }
                        }
                    }
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

            val phoneInfoVo = PhoneInfoVo(inetAddress, Build.BRAND, Build.MODEL)
            // ext_data holds a JSON string nested inside the JSON body, not a nested object.
            jsonObj.put("ext_data", gson.toJson(phoneInfoVo))
            jsonObj.put("forceReportType", "1")

            // AndroidImeiReportCallback receives the imei and the reporter, and handles the
            // asynchronous response with them.
            RetrofitUtils.getServiceApi().getAndroidReportByIMEI(jsonObj.toString())
                .enqueue(
                    AndroidImeiReportCallback(
                        imei,
                        inspectionReporter
                    )
                )
        }
    }


    fun getAndroidReportBySn(
        sn: String?,
        brandName: String?,
        uid: String?,
        ppu: String?,
        listener: ReportListener,
    ){
        LegoUtil.trace("page_api","api_get_android_report",
            "android_report_sn",sn,
            "android_report_uid",uid,
            "android_report_ppu",ppu,
        )
        mListener = listener
        // Same flow as getAndroidReportByIMEI, but brandName is also required, and the body
        // carries sn and brandName instead of imei.
        if(sn.isNullOrEmpty() || uid.isNullOrEmpty() || uid.isNullOrEmpty() || brandName.isNullOrEmpty()){
            mListener?.let {
                val checkResultVo = CheckResultVo("-1", null, "请确认参数的值是否为空！", null, "")
                it.onFailed(Gson().toJson(checkResultVo))
            }
        }else{
            RetrofitUtils.setCookie(uid,"com.ralsavex.hunterstandard",ReportConfig.token,ppu)
            val inspectionReporter = InspectionReporter()
            val jsonObj = JSONObject()
            jsonObj.put("sn",sn)
            jsonObj.put("brandName",brandName)
            jsonObj.put("uid",uid)
            jsonObj.put("channel",ReportConfig.channel)
            jsonObj.put("deviceId",DeviceInfoUtils.deviceId)
            val gson = Gson()
            var inetAddress: String? = null
            try {
                // Same IPv4 lookup as in getAndroidReportByIMEI; keep both copies in step when
                // changing it.
                val enumeration: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces();
                if (enumeration != null) {
                    outer@ while (enumeration.hasMoreElements()) {
                        val enumerationIpAddr = enumeration.nextElement()?.inetAddresses
                            ?: continue
                        while (enumerationIpAddr.hasMoreElements()) {
                            val inetAddr: InetAddress? = enumerationIpAddr.nextElement()
                            if (inetAddr != null && !inetAddr.isLoopbackAddress && inetAddr is Inet4Address) {
                                inetAddress = inetAddr.hostAddress
                                break@outer
                            }
                        }
                    }
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

            val phoneInfoVo = PhoneInfoVo(inetAddress,Build.BRAND,Build.MODEL)
            jsonObj.put("ext_data",gson.toJson(phoneInfoVo))
            jsonObj.put("forceReportType", "1")
            RetrofitUtils.getServiceApi().getAndroidSNReport(jsonObj.toString()).enqueue(
                AndroidSnReportCallback(
                    sn,
                    inspectionReporter
                )
            )
        }
    }


    fun getAndroidReportWithIMEI(
        context: Context,
        imei: String?,
        bizCode: String,
        uid: String,
        listener: ReportListener,
    ){
        LegoUtil.trace("page_api","api_get_android_report_unlogin","android_report_imei",imei)
        // ReportConfig uid and bizCode are written before the proxy and imei checks, so they
        // change even when the call then fails.
        ReportConfig.uid = uid
        ReportConfig.bizCode = bizCode
        mListener = listener
        Collections.synchronizedList(listOf("get_crash_reports",
            "device_battery",
            "device_testing_items",
            "device_factory_default",
            "device_info_ext", "device_smart_battery",
            "device_loaded", "device_older_smart_battery"
        ))
        // 检测是否设置了网络代理
        val httpHost = System.getProperty("http.proxyHost")
        val httpPort = System.getProperty("http.proxyPort")?:"-1"
        // Same proxy rule as in checkEarPhoneInfoByUsb: a set host with any port other than -1
        // fails with -1.
        if ( !TextUtils.isEmpty(httpHost) && httpPort.toInt() != -1 ) {
            onProxyError()
            return
        }
        // Unlike getAndroidReportByIMEI, this path sends tk, version and the package name, sets no
        // cookie and uses AndroidImeiReportFailCallback.
        if(!imei.isNullOrEmpty()){
            val inspectionReporter = InspectionReporter()
            val jsonObj = JSONObject()
            if (ReportConfig.bizCode.isNullOrEmpty())
                jsonObj.put("uid", ReportConfig.uid)
            else
                jsonObj.put("uid", ReportConfig.bizCode)
            jsonObj.put("tk", ReportConfig.token)
            jsonObj.put("version", AppUtils.getSoVersion())
            jsonObj.put("channel", ReportConfig.channel)
            jsonObj.put("biz_code", ReportConfig.bizCode)
            jsonObj.put("imei", imei)
            jsonObj.put("deviceId", DeviceInfoUtils.deviceId)
            jsonObj.put("appPackageName", context.packageName)
            RetrofitUtils.getServiceApi().getAndroidReport(jsonObj.toString())
                .enqueue(
                    AndroidImeiReportFailCallback(
                        imei,
                        inspectionReporter
                    )
                )
        }else{
            mListener?.let {
                val checkResultVo = CheckResultVo("-1", null, "请确认参数的值是否为空！", null, "")
                it.onFailed(Gson().toJson(checkResultVo))
            }
        }
    }

    /**
     * Restarts discovery, then returns a snapshot of the mTrustMap values wrapped in a code-0
     * CheckResultVo. The snapshot holds only results merged before this call, not ones the restart
     * finds later.
     */
    fun getDeviceList(): String{
        stopDeviceDiscovery()
        startDeviceDiscovery()
        val tempList = arrayListOf<TrustDevicesVo>()
        tempList.addAll(mTrustMap.values)
        val checkResultVo = CheckResultVo("0", tempList, "", null, "")
        return Gson().toJson(checkResultVo)
    }


    internal fun getDeviceReport(uuid:String, context: Context){
        // Starts a one-second interval consumed by UsbTimeoutReporter.instance. The interval is
        // kept both in wifiDisposable and in mWifiList.
        UsbMgrUtils.wifiDisposable = Observable.interval(0,1,TimeUnit.SECONDS)
            .subscribe(UsbTimeoutReporter.instance)
        UsbMgrUtils.mWifiList.add(UsbMgrUtils.wifiDisposable)
    }

    fun getDiscoveryDeviceList(): List<NsdDevicesVo> {
        // 去除ip与名称都相同的重复设备
        for(index in 0 until mNsdServiceInfoList.size - 1){
            for(j in (mNsdServiceInfoList.size - 1) downTo index + 1){
                if(mNsdServiceInfoList[j].serviceIp == mNsdServiceInfoList[index].serviceIp && mNsdServiceInfoList[j].serviceName == mNsdServiceInfoList[index].serviceName){
                    mNsdServiceInfoList.removeAt(j)
                }
            }
        }
        return mNsdServiceInfoList
    }


    fun getPanicFullData(context: Context, count: Int, listener: ReportListener) {
        mListener = listener
        Collections.synchronizedList(listOf("get_crash_reports",
            "device_battery",
            "device_testing_items",
            "device_factory_default",
            "device_info_ext", "device_smart_battery",
            "device_loaded", "device_older_smart_battery"
        ))
        val uuId = ReportConfig.uuid
        // The parameter tells the native action to write into filesDir/panicFull/ (the folder
        // registerEvent creates and empties) and how many reports to read.
        val paramObj = " {\"TempPath\":\"${context.filesDir.toString()}/panicFull/\"," +
                "\"Count\":${count}}"
        // Synchronous call on the caller's thread; the reply is parsed as JSON with Code and Data
        // fields.
        val panicData = UsbMgrUtils.goAppActionRequest(uuId, "get_crash_reports","Android", paramObj)
        val jsonObject = JSONObject(panicData)
        // A missing or non-zero Code reports -1. Data that is null or the text "null" counts as
        // success with code 0 and no list.
        if(jsonObject.has("Code") && jsonObject.getInt("Code") == 0){
            val data = jsonObject.getString("Data")
            if(data != null && !data.equals("null")){
                try {
                    val gson = Gson()
                    val resultArray = gson.fromJson(data, JsonArray::class.java)
                    val type = object : TypeToken<List<PanicFullVo?>?>() {}.type
                    val list: List<PanicFullVo?>?  = gson.fromJson(resultArray,type)
                    if (list != null && list.isNotEmpty()) {
                        // Keeps at most 20 entries: 35 parsed reports are cut to the first 20, and
                        // 7 stay 7.
                        val maxSize = if (list.size > 20) 20 else list.size
                        val resultList: List<PanicFullVo?> = list.take(maxSize)
                        // 格式化日期时间并截取前5000个字符
                        resultList.forEach { panic ->
                            if (panic == null) return@forEach
                            // 将带时区和毫秒的时间转换为 yyyy-MM-dd HH:mm:ss 格式
                            panic.date = panic.date?.let {
                                try {
                                    // The pattern expects exactly two fractional digits and a
                                    // numeric offset. The printed text keeps the parsed local time
                                    // and drops the offset; it does not convert the time to the
                                    // device's zone.
                                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SS Z")
                                    val zonedDateTime = ZonedDateTime.parse(it, formatter)
                                    zonedDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                                } catch (e: Exception) {
                                    it // 解析失败时保持原格式
                                }
                            }
                            // 截取字符串前5000个字符
                            panic.panicString = panic.panicString?.let {
                                if (it.length > 5000) it.substring(0, 5000) else it
                            }
                        }
                        mListener?.let {
                            val resultListStr = gson.toJson(resultList)
                            // The list is serialised first, so the data field of the outer JSON is
                            // a string holding a JSON array.
                            val checkResultVo = CheckResultVo("0", resultListStr, "成功", null, "")
                            if (it != null) {
                                it.onSuccess(Gson().toJson(checkResultVo))
                            }
                        }
                    }else{
                        // An empty or null parsed list is reported through onFailed, though with
                        // code "0".
                        mListener?.let {
                            val checkResultVo = CheckResultVo("0", null, "解析数据异常，请重试", null, "")
                            if (it != null) {
                                it.onFailed(Gson().toJson(checkResultVo))
                            }
                        }
                    }
                } catch (e: Exception) {
                    mListener?.let {
                        // Parse errors are reported through onFailed, with the exception text
                        // appended to the message.
                        val checkResultVo = CheckResultVo("0", null, "转换数据异常，请重试:$e", null, "")
                        it.onFailed(Gson().toJson(checkResultVo))
                    }

                }
            }else{
                mListener?.let {
                    val checkResultVo = CheckResultVo("0", null, "未读取到崩溃信息", null, "")

                    it.onSuccess(Gson().toJson(checkResultVo))
                }

            }
        }else{
            mListener?.let {
                val checkResultVo = CheckResultVo("-1", null, "获取崩溃信息失败，请重试", null, "")
                it.onFailed(Gson().toJson(checkResultVo))
            }
        }
    }

    fun getReportByWiFi(context: Context, serviceName:String, serviceIp:String, listener: ReportListener) {
        LegoUtil.trace("page_api","api_get_report_detail_by_wifi","service_name",serviceName,"service_ip",serviceIp)
        isShowShortReport = false
        mListener = listener
        // Unlike checkDevice, it makes no trust or address check: any non-empty name and IP go to
        // startWifiCheck with an empty uuid.
        if(serviceName.isNotEmpty() && serviceIp.isNotEmpty()){
            UsbMgrUtils.startWifiCheck(context,serviceName,serviceIp,"")
        }else{
            onNotConnectWifi()
        }
    }

    fun getReportDetail(
        uid: String,
        timeoutCount: Int,
        reportId: String?,
        context: Context,
        listener: ReportListener,
    ) {
        // Traces the report id and stores the listener for later results; no request starts here.
        LegoUtil.trace("page_api","api_get_report_detail_by_usb","param_report_id",reportId)
        mListener = listener
    }

    fun getReportWithForceData(
        forceData: String,
        context: Context,
        simpleReportId: String,
        listener: ReportListener,
    ) {
        mListener = listener
        val inspectionReporter = InspectionReporter()
        val jsonObj = JSONObject()
        jsonObj.put("info", forceData)
        if (ReportConfig.bizCode.isNullOrEmpty())
            jsonObj.put("uid", ReportConfig.uid)
        else
            jsonObj.put("uid", ReportConfig.bizCode)
        jsonObj.put("tk", ReportConfig.token)
        jsonObj.put("version", AppUtils.getSoVersion())
        jsonObj.put("channel", ReportConfig.channel)
        jsonObj.put("appPackageName", context.packageName)
        jsonObj.put("simpleReportId", simpleReportId)
        // uploadOriginInfo receives the raw forceData together with the stored uuid.
        inspectionReporter.uploadOriginInfo(
            forceData,
            ReportConfig.uuid,
            context
        )
    }

    fun getSimpleReportByWiFi(context: Context, serviceName:String, serviceIp:String, listener: ReportListener) {
        LegoUtil.trace("page_api","api_get_simple_report_by_wifi","service_name",serviceName,"service_ip",serviceIp)
        isShowShortReport = true
        mListener = listener
        // Same as getReportByWiFi, except that isShowShortReport is set to true first.
        if(serviceName.isNotEmpty() && serviceIp.isNotEmpty()){
            UsbMgrUtils.startWifiCheck(context,serviceName,serviceIp,"")
        }else{
            onNotConnectWifi()
        }
    }

    @JvmOverloads
    fun init(
        application: Application,
        token: String,
        channel: String,
        isSdk: Boolean = true,
    ) {
        // The checks run in this order: repeated registration, empty channel, empty token. Each
        // throws RuntimeException before any state changes, so a failed call leaves isRegister
        // false.
        if (isRegister) {
            throw RuntimeException("Please do not repeat the registration, if you want to register, please call the unregister method first！")
        } else if (channel.isEmpty()) {
            throw RuntimeException("Please apply for CHANNEL before using！")
        } else if (token.isEmpty()) {
            throw RuntimeException("Please apply for TOKEN before using！")
        }
        AppHolder.Holder2.instance.setApplication(application)
        LegoUtil.initLego()
        // isRegister becomes true only after the application is stored and tracing is initialised.
        isRegister = true
        LegoUtil.trace("page_tools","sdk_init","init_channel",channel,"init_token",token)
        ReportConfig.token = token
        ReportConfig.channel = channel
        //版本更新校验
        if(isSdk){
            val inspectionReporter = InspectionReporter()
            val context = application.applicationContext
            val packageName = application.packageName
            var version: String?
            version = if (AppUtils.getSoVersion().isNullOrEmpty())
                "0.0.1"
            else
                AppUtils.getSoVersion()
            val jsonObject = JSONObject()
            if (ReportConfig.bizCode.isNullOrEmpty())
                jsonObject.put("uid", ReportConfig.uid)
            else
                jsonObject.put("uid", ReportConfig.bizCode)
            jsonObject.put("tk",ReportConfig.token)
            jsonObject.put("appPackageName", context.packageName)
            jsonObject.put("version",version)
            jsonObject.put("channel",channel)
            RetrofitUtils.getServiceApi().checkVer(jsonObject.toString())
                .enqueue(
                    UpdateCheckCallback(
                        context,
                        inspectionReporter
                    )
                )
        }
        AppHolder.Holder2.instance.setApplication(application)
        if(AppUtils.getSoVersion().isNullOrEmpty()){
            AppUtils.saveSoVersion("0.0.1")
        }
    }

    fun installAndroidAppByBle(context: Context, fileName: String) {
        LegoUtil.trace("page_api","api_install_apk_by_ble","ipa_name",fileName)
        if (fileName.isNotEmpty()){
            // turnBleActivity runs only when copyAssetAndWrite returns true. An empty name does
            // nothing, and no listener is told.
            if (AuthUtils().copyAssetAndWrite(fileName,context))
                AuthUtils().turnBleActivity(context)
        }
    }

    fun installAndroidAppByUrl(context: Context, fileName: String, listener: InstallAppListener) {
        LegoUtil.trace("page_api","api_install_apk_by_url","ipa_name",fileName)
        if (fileName.isEmpty()){
            LegoUtil.trace("page_api","api_install_ipa_failed","install_failed_reason","ipa文件名称为空，请确认文件名称后安装")
            val checkResultVo = CheckResultVo("-1", "", "apk文件名称为空，请确认文件名称后安装！", null, "")
            listener?.onInstallFailed(Gson().toJson(checkResultVo))
        }else{
            mInstallListener = listener
            // The network counts as available only when the active network is both connected and
            // in the CONNECTED state. A missing ConnectivityManager or any exception leaves it
            // false and gives -1.
            var networkAvailable = false
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                if (connectivityManager != null) {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        if (activeNetworkInfo.state == NetworkInfo.State.CONNECTED) {
                            networkAvailable = true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if(!networkAvailable){
                LegoUtil.trace("page_api","api_install_ipa_failed","install_failed_reason","网络异常，请确保网络可用！")
                val checkResultVo = CheckResultVo("-1", "", "请确保网络可用！", null, "")
                listener?.onInstallFailed(Gson().toJson(checkResultVo))
            }

        }
    }

    fun installIOSApp(
        context: Context,
        fileName: String,
        absPath: String,
        listener: InstallAppListener,
    ) {
        LegoUtil.trace("page_api","api_install_ipa","ipa_name",fileName,"ipa_path",absPath)
        // Fails only when both name and path are empty; if only one is given, it goes to
        // startAppInstall together with the stored uuid.
        if (fileName.isEmpty() && absPath.isEmpty()){
            LegoUtil.trace("page_api","api_install_ipa_failed","install_failed_reason","ipa文件名称为空，请确认文件名称后安装")
            val checkResultVo = CheckResultVo("-1", null, "ipa文件名称为空，请确认文件名称后安装", null, "")
            listener?.onInstallFailed(Gson().toJson(checkResultVo))
            return
        }
        // Exceptions from starting the install are printed and swallowed, so the listener is not
        // told about them here.
        try {
            mInstallListener = listener
            UsbMgrUtils.startAppInstall(context,fileName,absPath, ReportConfig.uuid)
        }catch (t:Exception){
            t.printStackTrace()
        }
    }

    /**
     * Returns code-0 JSON whose data is true only when a USB service exists and the system reports
     * USB host support.
     */
    fun isSupportOTG(context: Context): String {
        LegoUtil.trace("page_api","api_is_support_otg")
        val usbManager = context.getSystemService(Context.USB_SERVICE)
        val isSupport = if(usbManager == null){
            false
        }else{
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST)
        }
        val checkResultVo = CheckResultVo("0", isSupport, "", null, "")
        return Gson().toJson(checkResultVo)
    }

    fun onDiscoveryDevice(nsdServiceInfoList: CopyOnWriteArrayList<NsdServiceInfo>) {
        // Replaces the whole discovery list, so devices missing from this batch drop out of it,
        // while their mTrustMap entries stay.
        mNsdServiceInfoList.clear()
        val list: MutableList<NsdDevicesVo> = arrayListOf()
        nsdServiceInfoList.forEach {
            val nsdDevicesVo = NsdDevicesVo()
            nsdDevicesVo.serviceIp = it.host.hostAddress
            nsdDevicesVo.serviceName = it.serviceName
            list.add(nsdDevicesVo)
        }

        mNsdServiceInfoList.addAll(list)
        mNsdServiceInfoList.forEach {
            if (it.serviceName == null)
                return@forEach
            val serviceName = it.serviceName
            // The key is the name before the first '@': "phone@x" gives "phone", and a name
            // without '@' is used whole.
            val substring = serviceName.substringBefore("@")
            // A known key keeps its trust flag and gets the new name, IP and type 2. A new key is
            // added untrusted with type 2, so checkDevice answers -103 for it until it is marked
            // trusted.
            if(mTrustMap.containsKey(substring)){
                mTrustMap[substring]?.serviceName = it.serviceName
                mTrustMap[substring]?.serviceIp = it.serviceIp
                mTrustMap[substring]?.type = 2
            }else{
                mTrustMap[substring] = TrustDevicesVo(substring, "", serviceName, it.serviceIp, false, 2,"",0)
            }
        }
    }


    /**
     * Code -103: the device is not trusted.
     */
    internal fun onFailed() {
        mListener?.let {
            val checkResultVo = CheckResultVo("-103", null,
                "设备未信任，请先插线信任设备后再进行操作", null, "")
            it.onFailed(Gson().toJson(checkResultVo))
        }
    }

    /**
     * This method and the other event methods below it publish to the registered observers rather
     * than to mListener. The data field of the CheckResultVo carries the event type constant.
     */
    internal fun onHasPermission() {
        cancelFuture()
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_HAS_USB_PERMISSION
            ,"",null,"")
        mHunterObserver.publish(Gson().toJson(checkResultVo))
    }

    internal fun onNoPermission() {
        LegoUtil.trace("page_usb","usb_has_no_permission")
        cancelFuture()
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_HAS_NO_PERMISSION
            ,"",null,"")
        mHunterObserver.publish(Gson().toJson(checkResultVo))
    }

    /**
     * Code -101: no usable Wi-Fi service name or IP.
     */
    private fun onNotConnectWifi(){
        mListener?.let {
            val checkResultVo = CheckResultVo("-101", null,
                "若您已连接，请尝试关掉WIFI重新连接。", null, "")
            it.onFailed(Gson().toJson(checkResultVo))
        }
    }

    /**
     * Sent when an HTTP proxy is configured; see the checks in checkEarPhoneInfoByUsb and
     * getAndroidReportWithIMEI.
     */
    private fun onProxyError() {
        mListener?.let {
            val checkResultVo = CheckResultVo("-1", null, "网络环境错误", null, "")
            it.onFailed(Gson().toJson(checkResultVo))
        }
    }

    private fun onResume() {
    }

    private fun onStop() {
    }

    internal fun onNotSupportOTG() {
        cancelFuture()
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_NO_OTG
            ,"",null,"")
        mHunterObserver.publish(Gson().toJson(checkResultVo))
    }

    internal fun onTrustTimeOut() {
        cancelFuture()
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_ON_TRUST_TIME_OUT
            ,"",null,"")
        mHunterObserver.publish(Gson().toJson(checkResultVo))
    }

    internal fun onUsbConnect() {
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_USB_CONNECT
            ,"",null,"")
        mHunterObserver.publish(Gson().toJson(checkResultVo))
    }

    internal fun onUsbDisConnect() {
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_USB_DISCONNECT
            ,"",null,"")
        mHunterObserver.publish(Gson().toJson(checkResultVo))
        cancelFuture()
    }

    private fun onUUIDEmpty(){
        mListener?.let {
            val checkResultVo = CheckResultVo("-1", null, "设备ID为空，请重新插线信任。", null, "")
            it.onFailed(Gson().toJson(checkResultVo))
        }
    }

    /**
     * The trusted device's udid travels in the last CheckResultVo field, which the other events
     * leave empty.
     */
    internal fun onUSBTrustComplete(udid: String) {
        LegoUtil.trace("page_usb","usb_trust_success")
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_ON_USB_TRUST_COMPLETED
            ,"",null,udid)
        mHunterObserver.publish(Gson().toJson(checkResultVo))
    }

    internal fun onWifiTrustComplete(){
        val checkResultVo= CheckResultVo("0", HunterConstants.TYPE_ON_WIFI_TRUST_COMPLETED
            ,"",null,"")
        mHunterObserver.publish(Gson().toJson(checkResultVo))
    }

    internal fun startDeviceDiscovery() {
    }

    fun stopDeviceDiscovery() {
    }

    fun openWifi(): Int {
        return UsbMgrUtils.openWifi()
    }

    fun reInstallIOSAPP(
        context: Context,
        fileName: String,
        absPath: String,
        listener: InstallAppListener,
    ) {
        LegoUtil.trace("page_api", "api_reinstall_ipa")
        if (fileName.isEmpty() && absPath.isEmpty()) {
            LegoUtil.trace(
                "page_api",
                "api_install_ipa_failed",
                "install_failed_reason",
                "ipa文件名称为空，请确认文件名称后安装"
            )
            val checkResultVo =
                CheckResultVo("-1", null, "ipa文件名称为空，请确认文件名称后安装", null, "")
            listener?.onInstallFailed(Gson().toJson(checkResultVo))
        } else {
            // A call made while mIsReInstallAPP is true is ignored, and its listener is not told.
            if (!mIsReInstallAPP) {
                mIsReInstallAPP = true
                mInstallListener = listener
                // The install runs on a new thread, so this call returns immediately.
                Thread {
                    mInstallListener = listener
                    UsbMgrUtils.startAppInstall(context, fileName, absPath,ReportConfig.uuid)
                }.start()
            }
        }
    }

    fun reStartWifi(): Int {
        return UsbMgrUtils.reStartWifi()
    }

    fun registerEvent(
        context: Context,
        timeoutCount: Int,
        hunterObserver: Observer,
    ) {
        LegoUtil.trace("page_api","register_event")
        mTimeOutCount = if(timeoutCount <= 0) 30 else timeoutCount
        mNsdInfo = NsdDiscovery(context)
        UsbMgrUtils.isNeedCallBack = true
        // unRegisterEvent unregisters this receiver again. Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context.registerReceiver(UsbMgrUtils.mUsbReceiver, UsbMgrUtils.filter)
        "mHunterObserver.count:" + mHunterObserver.countObservers().toString()
        // An observer added here receives every event that the on* methods publish until
        // unRegisterEvent deletes all observers.
        mHunterObserver.addObserver(hunterObserver)
        ReportEnvironment.init(context)
        var photoDir = context.filesDir.toString() + "/panicFull/"
        val panicDir = File(photoDir)
        // Creates filesDir/panicFull/, or deletes the files left in it, so getPanicFullData starts
        // from an empty folder. Subfolders that still hold files stay in place, and any exception
        // is ignored.
        try {
            if (!panicDir.exists()) {
                panicDir.mkdirs()
            } else {
                val files = panicDir.listFiles()
                if (null != files && files.isNotEmpty()) {
                    for (subFile in files) {
                        subFile.delete()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Disposes only the disposable field and the futures; disposableEar and
     * mGetReportDetailDisposable are not touched here.
     */
    internal fun removeAllDispose(){
        disposable?.dispose()
        cancelFuture()
    }

    /**
     * Overwrites token and channel without the empty-value checks that init applies.
     */
    fun setChannelAndToken(tk: String, channel: String) {
        ReportConfig.channel = channel
        ReportConfig.token = tk
    }

    fun trainingRotation(context: Context) {
        UsbMgrUtils.requestUsbPermissions(context)
    }

    fun unRegisterEvent(context: Context) {
        LegoUtil.trace("page_api","un_register_event")
        // All teardown sits in one try block. If unregisterReceiver throws, for example because
        // registerEvent was never called, the observers are not removed and the later steps are
        // skipped.
        try {
            UsbMgrUtils.resetState()
            cancelFuture()
            UsbMgrUtils.isNeedCallBack = false
            // Resetting the attach count and disposing the poll return UsbMgrUtils to its
            // unregistered state before the receiver is removed.
            UsbMgrUtils.attachCount = 0
            UsbMgrUtils.pollDisposable?.dispose()
            context.unregisterReceiver(UsbMgrUtils.mUsbReceiver)
            if(mHunterObserver.countObservers() > 0){
                mHunterObserver.deleteObservers()
            }
            stopAndroidService(context)
            removeAllDispose()
            stopDeviceDiscovery()
        }catch (t:Exception){
            t.printStackTrace()
        }
    }

    private fun stopAndroidService(context: Context) {
    }

    internal fun getCheckInfo(uuid:String, usbTrust: Boolean = false) {
    }

    private fun getReportById(reportId: String) {
    }


}
