/*
 * Collects event logs into a per-directory store and hands them to upload senders, with one client
 * registered per log directory in the main process. The constructor copies builder settings into
 * atomic fields, builds the KV cache, HTTP client, writer and senders, then, in the main process
 * only, registers itself in the shared clients map, registers a connectivity receiver once per
 * process and queues an initial flush. Writes, flushes and the connect task all run in order on a
 * single handler thread. In other processes, writeLog forwards the event to LegoService through an
 * intent. Setters for uid, device id and location notify param-change listeners from a snapshot
 * copy.
 */
package com.ralsavex.module.lego.logic.core

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.text.TextUtils
import app.lego.client.LegoBuilder
import app.lego.client.param.CommonParamObserver
import app.bridge.callback.EventCallback
import app.bridge.callback.StatusCallback
import app.bridge.callback.UrlHandler
import app.bridge.callback.WebCallback
import app.lego.client.log.ActionLogHelper
import app.lego.client.log.LegoConnectTask
import app.lego.client.log.LegoFlushTask
import app.lego.client.log.LegoHttpClient
import app.lego.client.log.LegoLogEventTask
import app.lego.client.log.LegoLogWriter
import app.lego.client.log.LogSender
import app.logging.Logger
import process.check.ProcessCheckHolder
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class LegoClient(builder: LegoBuilder) {

    companion object {

        /**
         * Guards the duplicate-directory check and insert into clients so two constructors cannot
         * register the same logDir at once.
         */
        internal val lock = Any()

        // 已注册的LegoClient
        val clients: MutableMap<String, LegoClient> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Keyed by each client's uniqueId; insertion order is kept.
            LinkedHashMap()
        }

        // 网络态广播
        private val receiverRegistered = AtomicBoolean(false)
    }

    // 日志
    @JvmField
    val logger: Logger
    /**
     * Class-name tag used for this client's own debug lines; the directory-based prefix goes to
     * the logger separately in init.
     */
    @JvmField
    val tag: String = LegoClient::class.java.simpleName

    // 上下文
    @JvmField
    val context: Context

    // 唯一Id
    private val uniqueId: String

    // 数据目录
    @JvmField
    val logDir: File

    // 应用名
    val appId: AtomicReference<String> = AtomicReference("ralsavex")

    // 产品号
    val productId: AtomicReference<String> = AtomicReference("")

    // 渠道名
    val channel: AtomicReference<String> = AtomicReference("")

    // 上报打开应用链接
    private val sendUrlOpenClient: AtomicReference<String> = AtomicReference("")

    // 上报埋点链接
    private val sendUrl: AtomicReference<String> = AtomicReference("")

    // 开启调试模式
    private val debugEnabled: AtomicReference<Boolean> = AtomicReference(false)

    // 实时接口上报
    val reportImmediately: AtomicReference<Boolean> = AtomicReference(false)

    // 日志批量发送间隔时间
    val reportInterval: AtomicReference<Long> = AtomicReference(0L)

    // 日志过期时间
    val reportImmediatelyEndTimestamp: AtomicReference<Long> = AtomicReference(0L)

    // 开启自动打印日志
    private val autoSend: AtomicReference<Boolean> = AtomicReference(false)

    // 用户uid
    private val uid: AtomicReference<String> = AtomicReference("0")

    // 设备号
    private val deviceId: AtomicReference<String> = AtomicReference("")
    val deviceQId: AtomicReference<String> = AtomicReference("")

    // 上报隐私信息、去掉经纬度
    val usePrivacyInfo: AtomicReference<Boolean> = AtomicReference(false)
    val removeRequestLatLon: AtomicReference<Boolean> = AtomicReference(false)

    // 纬度
    val latitude: AtomicReference<Double> = AtomicReference(0.0)

    // 经度
    val longitude: AtomicReference<Double> = AtomicReference(0.0)

    // 公共参数
    val commonTraceParams: LinkedHashMap<String, String> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LinkedHashMap()
    }
    @JvmField
    val paramLock = Any()
    // 公共参数的观察者
    var commonParamObservers: Array<CommonParamObserver> = emptyArray()
    /**
     * Getters read the atomic fields, so any thread sees the last value set by the setters or
     * applyBuilder.
     */
    public fun getDeviceId(): String {
        return deviceId.get()
    }
    public fun getDeviceQId(): String {
        return deviceQId.get()
    }
    public fun getUid(): String {
        return uid.get()
    }

    // 日志写入处理
    val logHandler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // A null dirName is appended as "null", e.g. dirName "abc" gives thread
        // "abc_handler_thread".
        val thread = HandlerThread(StringBuilder().append(builder.dirName).append("_handler_thread").toString())
        thread.start()
        Handler(thread.looper)
    }

    // 埋点日志写入
    @JvmField
    val logDispatcher: LegoLogWriter // 日志写入
    @JvmField
    val markingSender: LogSender // 埋点上报
    @JvmField
    val openClientSender: LogSender? // openclient日志上报

    @JvmField
    var apmCallback: UrlHandler? = null

    // 监听器
    val logListeners: MutableList<EventCallback> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ArrayList()
    }
    @JvmField
    val listenerLock = Any()
    private val paramChangeListeners: MutableList<WebCallback> by lazy {
        ArrayList()
    }
    private val paramChangeLock = Any()
    /**
     * Returns a copy taken under the lock, so callers iterate without holding it and a concurrent
     * change to the list cannot disturb the loop.
     */
    public fun getParamChangeListeners(): Array<WebCallback> {
        return synchronized(paramChangeLock) {
            paramChangeListeners.toTypedArray()
        }
    }

    @JvmField
    val kvCache: LegoKVCache // 内部配置
    internal val paramStore: LegoHttpClient
    @JvmField
    val logTimer: ActionLogHelper

    init {
        // A nanosecond uptime string serves as this client's key in clients and, when dirName is
        // null, as its directory name.
        uniqueId = SystemClock.elapsedRealtimeNanos().toString()
        // This local shadows the tag property; it becomes the logger prefix, the logDir name and
        // the preferences name.
        var tag: String = uniqueId
        if (builder.dirName != null) {
            tag = builder.dirName!!
        }
        logger = Logger()
        logger.setTagPrefix(tag)
        // 初始化context
        context = builder.appContext
        // Two clients built with the same dirName resolve to the same logDir, which the
        // registration check below rejects.
        logDir = File(context.filesDir, tag)
        // 应用传入参数
        applyBuilder(builder)
        // 构造工具类
        val requestEditor = NetworkHeaderProvider(this)
        kvCache = LegoKVCache(context, tag, logger)
        paramStore = LegoHttpClient(logger, builder.useSecure)
        logTimer = ActionLogHelper(this)
        logDispatcher = LegoLogWriter(this)
        // The URL is read through a provider on each call, so a later applyBuilder that changes
        // sendUrl is picked up without rebuilding the sender.
        markingSender = LogSender(
            this,
            logger,
            "marking.txt",
            "markingdir",
            "marking.zip",
            2,
            requestEditor,
            object : LogSender.SendUrlProvider {
                override fun getSendUrl(): String = this@LegoClient.sendUrl.get()
            }
        )
        // Whether an openclient sender exists is fixed here from the builder; calling applyBuilder
        // later with an openclient URL only updates the stored URL.
        openClientSender = if (builder.sendUrlOpenClient.isNullOrEmpty()) {
            null
        } else {
            LogSender(
                this,
                logger,
                "openclient.txt",
                "openclientdir",
                "openclient.zip",
                1,
                requestEditor,
                object : LogSender.SendUrlProvider {
                    override fun getSendUrl(): String = this@LegoClient.sendUrlOpenClient.get()
                }
            )
        }
        logger.debug(this.tag, "LegoV2 has init  !!!!!!!!!!!!")
        // 注册client
        if (ProcessCheckHolder.checker.isMainProcess(context)) {
            synchronized(lock) {
                if (clients.isNotEmpty()) {
                    for (entry in clients.entries) {
                        if ((entry.value.logDir.absolutePath
                                    == logDir.absolutePath)
                        ) {
                            // Thrown while holding lock, so this client is not inserted into
                            // clients.
                            throw IllegalArgumentException(
                                "LegoClient with " +
                                        "logDir [" + logDir.name + "] has already registered"
                            )
                        }
                    }
                }
                clients[uniqueId] = this
            }
            // 网络广播接收
            if (receiverRegistered.compareAndSet(false, true)) {
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context.registerReceiver(LegoReceiver(), filter)
            }
            if (openClientSender != null) {
                logHandler.post(LegoConnectTask(this))
            }
            // Code 1 maps to "init", so this first flush is queued without the due-time check that
            // code 24 needs.
            startSendLog(1, null)
        }
    }

    public fun startSendLog(from: Int, callback: StatusCallback? = null) {
        if (!ProcessCheckHolder.checker.isMainProcess(context)) {
            logger.debug(tag, "send log from sub process, ignore")
            return
        }
        // Only the network-recovery path checks the send timer; e.g. from=10 logs "writeLog" and
        // always queues a flush, while from=24 returns early when isSendDue is false.
        if (from == 24 && !logTimer.isSendDue(context)) {
            logger.debug(tag, "send log from network recover, but not over time")
            return
        }
        val reason = when (from) {
            0 -> "default"
            1 -> "init"
            10 -> "writeLog"
            11 -> "sendLogAfter"
            24 -> "networkRecover"
            else -> "unknown"
        }
        logger.debug(tag, "startSendLog from=$reason")
        logHandler.post(LegoFlushTask(this, callback))
    }

    public fun setDeviceId(devId: String?) {
        // Null or empty ids are ignored, so the previous id stays and listeners are not notified.
        if (devId.isNullOrEmpty()) {
            return
        }
        deviceId.set(devId)
        for (listener in getParamChangeListeners()) {
            listener.onUrlChanged(devId)
        }
    }

    public fun setLocation(lat: Double?, lon: Double?) {
        // Null coordinates are stored and reported as 0.0, e.g. setLocation(null, 116.4) stores
        // 0.0 and 116.4.
        latitude.set(lat ?: 0.0)
        longitude.set(lon ?: 0.0)
        for (listener in getParamChangeListeners()) {
            listener.onLocationChanged(lat ?: 0.0, lon ?: 0.0)
        }
    }

    public fun setUid(uidStr: String?) {
        // A null or empty uid falls back to "0", the same value the field starts with.
        val value = if (uidStr.isNullOrEmpty()) "0" else uidStr
        uid.set(value!!)
        for (listener in getParamChangeListeners()) {
            listener.onPageFinished(value)
        }
    }

    /**
     * May be called again after construction to change settings; string fields keep their current
     * value when the builder's value is null or empty, while the boolean and numeric fields are
     * always overwritten.
     */
    public fun applyBuilder(builder: LegoBuilder) {
        logger.setEnabled(builder.logEnable)
        // 每个版本有内置默认值，如果外面没有设置时，就使用默认值
        if (!builder.appId.isNullOrEmpty()) {
            appId.set(builder.appId)
        }
        if (!builder.productId.isNullOrEmpty()) {
            productId.set(builder.productId)
        }
        if (!builder.channel.isNullOrEmpty()) {
            channel.set(builder.channel)
        }
        if (!builder.sendUrlOpenClient.isNullOrEmpty()) {
            sendUrlOpenClient.set(builder.sendUrlOpenClient)
        }
        if (!builder.sendUrl.isNullOrEmpty()) {
            sendUrl.set(builder.sendUrl)
        }

        debugEnabled.set(builder.logEnable)
        reportImmediately.set(builder.reportImmediately)
        reportInterval.set(builder.uploadInterval)
        usePrivacyInfo.set(builder.usePrivacyInfo)
        removeRequestLatLon.set(builder.requestRemoveLatlon)
        // autoSend takes builder.isDebug, while debugEnabled above takes logEnable.
        autoSend.set(builder.isDebug)
        // 内存参数设置
        setUid(builder.uid)
        setDeviceId(builder.deviceId)
        if (!builder.deviceQId.isNullOrEmpty()) {
            deviceQId.set(builder.deviceQId)
        }
        setLocation(builder.latitude, builder.longitude)
        reportImmediatelyEndTimestamp.set(builder.immediatelyEndTimestamp)
    }

    public fun writeLog(
        previousPage: String?,
        currentPage: String?,
        event: String?,
        extra: Map<String, String?>?
    ) {
        // Both page values are required; the event is dropped with only a debug line otherwise.
        if (previousPage.isNullOrEmpty() || currentPage.isNullOrEmpty()) {
            logger.debug(tag, "invalid params")
            return
        }
        var extras: HashMap<String, String>
        if (extra == null) {
            extras = HashMap()
        } else {
            // Null or empty keys are skipped, null values become "", and CR and LF become spaces,
            // e.g. {"a":"x\ny","":"z","b":null} becomes {"a":"x y","b":""}.
            val params = LinkedHashMap<String, String?>()
            for ((key, value) in extra) {
                if (!key.isNullOrEmpty()) {
                    params[key] = value
                }
            }
            extras = params.mapValues { (_, value) ->
                value?.replace('\n', ' ')?.replace('\r', ' ') ?: ""
            }.toMap(hashMapOf())
        }
        // 不在主进程, 通过service写
        if (!ProcessCheckHolder.checker.isMainProcess(context)) {
            logger.debug(tag, "write log, sub process")
            // HashMap is Serializable, which lets extras travel in the intent via putExtra.
            val service = Intent(context, LegoService::class.java)
            service.putExtra("lego_client_unique_id", uniqueId)
            service.putExtra(
                "actionlog_pagetype",
                previousPage
            )
            service.putExtra("actionlog_actiontype", currentPage)
            service.putExtra("lego_cateid", event)
            service.putExtra("actionlog_datapool", extras)
            service.putExtra(
                "action_name",
                292
            )
            // If startService throws, the error is logged and the event is lost, since nothing
            // else stores it in this process.
            try {
                context.startService(service)
            } catch (t: Throwable) {
                logger.error(t, tag, "startService error")
            }
            return
        }
        // 在主进程，直接写
        logHandler.post(
            LegoLogEventTask(this, previousPage, currentPage, event, extras)
        )
    }

    // Callers across the app write events through this name as well.
    public fun trace(previousPage: String?, currentPage: String?, event: String?, extra: Map<String, String?>?) =
        writeLog(previousPage, currentPage, event, extra)

    /**
     * Overwrites any existing values for these keys; lego_devqid is added only when the QId is
     * non-empty, so an earlier value under that key is kept otherwise.
     */
    public fun addCommonParams(map: MutableMap<String?, String?>, pageType: String?, actionType: String?) {
        map["actionlog_pagetype"] = pageType
        map["actionlog_actiontype"] = actionType
        val uid = getUid()
        map["uid"] = uid
        val devid = getDeviceId()
        map["lego_devid"] = devid
        if (!TextUtils.isEmpty(getDeviceQId())) {
            map.put("lego_devqid", getDeviceQId())
        }
    }


}
