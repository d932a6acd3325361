/*
 * Uploads accumulated log files as a zipped multipart form post, batching status callbacks so that
 * requests made close together share one upload. sendLegoLog queues each callback in pending and
 * returns at once while isSending is set; otherwise it checks the URL and connectivity, moves
 * pending callbacks into sending, rotates the current log file into the log directory and zips
 * that directory. It then builds form fields from the network headers and client state, including
 * a device id resolved once and cached in DeviceInfo, and enqueues the request, whose outcome
 * reaches SendCallback. Exits for a missing URL, no network, nothing to upload or a zip error
 * notify and clear the active list through dispatchCallbackAndClear.
 */
package app.lego.client.log

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.bridge.callback.StatusCallback
import app.lego.exception.ExceptionReporter
import app.logging.Logger
import app.util2.DeviceInfo
import app.util2.ZipUtils
import com.ralsavex.module.lego.logic.core.LegoClient
import com.ralsavex.module.lego.logic.core.NetworkHeaderProvider
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

class LogSender(
    val legoClient: LegoClient,
    val logger: Logger,
    val logFileName:String,
    val logDirName:String,
    val logZipName:String,
    val logType:Int,
    val networkHeaderProvider: NetworkHeaderProvider,
    val sendUrlProvider: SendUrlProvider
) {
    /**
     * Uses the part of the file name before the first dot, so "lego.log" gives "LogSender_lego"; a
     * name without a dot is used whole.
     */
    val logTag = LogSender::class.java.simpleName+"_"+(logFileName.split(".")[0])

    /**
     * Callbacks from calls that have not yet started an upload; created lazily on the first
     * sendLegoLog.
     */
    var pending:MutableList<StatusCallback>? = null
    /**
     * Callbacks owed a result for the upload in progress; filled from pending just before the log
     * is rotated.
     */
    var sending:MutableList<StatusCallback>? = null

    /**
     * Clears the list after notifying, so each queued callback is told the outcome of a dispatch
     * only once.
     */
    fun dispatchCallbackAndClear(callbackList: MutableList<StatusCallback>, status:Boolean, msg:String) {
        logger.debug(logTag, "@s@ dispatchCallbackAndClear success=$status, message=$msg")
        for (callback in callbackList) {
            callback.onStatusChanged(status, msg)
        }
        callbackList.clear()
    }

    /**
     * Set just before the request is built; while true, sendLegoLog only queues the callback in
     * pending and returns.
     */
    var isSending = false

    /**
     * Lazily creates the sending list so the callers below never see null.
     */
    fun getSendingCallbackList():MutableList<StatusCallback> {
        var callbackList = sending
        if (callbackList == null) {
            callbackList = mutableListOf()
            sending = callbackList
        }
        return callbackList
    }

    /**
     * Queried at the start of every sendLegoLog, so the target URL can change between uploads.
     */
    interface SendUrlProvider {
        fun getSendUrl():String
    }

    fun sendLegoLog(callback: StatusCallback?) {
        val logUrl = sendUrlProvider.getSendUrl()
        val ctx = legoClient.context

        var request = pending
        if (request == null) {
            request = mutableListOf()
            pending = request
        }
        if (callback != null) {
            request.add(callback)
        }

        // A caller arriving during an upload leaves its callback in pending and gets no status
        // from this call.
        if (isSending) {
            logger.debug(logTag, "@s@ sendLegoLog is sending, just return")
            return
        }

        if (logUrl.isEmpty()) {
            dispatchCallbackAndClear(request, false, "sendUrl为空")
            return
        }

        // Any exception while querying connectivity leaves networkOk false and is handled like an
        // offline device.
        var networkOk = false
        try {
            val connMgr = (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            if (connMgr != null) {
                val networkInfo = connMgr.activeNetworkInfo
                networkOk = networkInfo != null && networkInfo.isConnected && networkInfo.state == NetworkInfo.State.CONNECTED
            }
        } catch (ignore: Throwable) {
        }
        if (!networkOk) {
            dispatchCallbackAndClear(request, false, "网络不可用")
            return
        }

        logger.debug(logTag, "@s@ sendLegoLog pendingRequestSize=${request.size}")
        // Callbacks queued while an earlier upload was running are answered together by this
        // upload.
        getSendingCallbackList().addAll(request)
        request.clear()

        val logDirAbsolutePath = legoClient.logDir
        val logFile = File(logDirAbsolutePath, logFileName) // 日志源文件
        val logDir = File(logDirAbsolutePath, logDirName) // 日志目录
        val zipFile = File(logDirAbsolutePath, logZipName) // 压缩文件
        logger.debug(logTag, "@s@ sendLegoLog logFile=${logFile.name}, logDir=${logDir.name}, zipDir=${zipFile.name}, sendingRequestSize=${getSendingCallbackList().size}")

        if (!logDir.exists()) {
            logDir.mkdirs()
        }

        if (!logFile.exists()) {
            logger.debug(logTag, "@s@ sendLegoLog no LogSourceFile")
        } else {
            // The millisecond timestamp name keeps each rotated file distinct, so files from
            // earlier rounds that were not removed are zipped again with the new one.
            val dstLogFile = File(logDir, "${System.currentTimeMillis()}.txt")
            logFile.renameTo(dstLogFile)
            logger.debug(logTag, "@s@ sendLegoLog file $logFile rename to $dstLogFile")
        }

        // If logDir exists but is not a directory, the upload still goes ahead and the zip step
        // decides the outcome.
        val hasNoUploadLog = if (!logDir.exists()) {
            true
        } else {
            if (logDir.isDirectory) {
                val files = logDir.listFiles()
                files == null || files.isEmpty()
            } else {
                false
            }
        }
        if (hasNoUploadLog) {
            // Nothing to upload counts as success and clears the client's log flag for this
            // logType.
            legoClient.logTimer.saveLogFlag(ctx, false, logType)
            dispatchCallbackAndClear(getSendingCallbackList(), true, "无可上传日志")
            return
        }

        try {
            // The old archive is removed first so the zip holds only the directory's current
            // contents.
            zipFile.delete()
            ZipUtils.compressDirectory(logDir, zipFile)
        } catch (t: Throwable) {
            logger.error(t, logTag, "@s@ sendLegoLog zip file error")
            dispatchCallbackAndClear(getSendingCallbackList(), false, "日志压缩失败")
            ExceptionReporter.report(
                "senderZipFail", mapOf(
                    "exception" to t.toString()
                ))
            return
        }

        if (logger.isEnabled()) {
            logger.debug(logTag, "@s@ sendLegoLog srcCount=%s srcLength=%s zipLength=%s compressRate=%s", logDir.list()?.size?:0, logDir.length(), zipFile.length(), zipFile.length()*1.0f/logDir.length())
        }

        isSending = true
        // Copies the provider's headers into an insertion-ordered map, so the lego_ fields added
        // below follow the headers in the form and the provider's map is left untouched.
        val params = LinkedHashMap(networkHeaderProvider.headers)
        params["lego_appid"] = legoClient.appId.get()
        params["lego_productorid"] = legoClient.productId.get()
        params["lego_channelid"] = legoClient.channel.get()
        params["lego_version"] = DeviceInfo.getVersionName(legoClient.context)?:""
        // Sends "1" when the client asks for coordinates to be left out, matching the lat/lon skip
        // further down.
        params["request_remove_latlon"] = legoClient.removeRequestLatLon.get().let { if (it) "1" else "0" }
        val usePrivacyInfo = legoClient.usePrivacyInfo.get()

        if (usePrivacyInfo) {
            // The MAC is read from WifiManager only while the DeviceInfo cache is blank; a read
            // failure sends an empty lego_mac.
            if (DeviceInfo.macAddress.isNullOrBlank()) {
                try {
                    val wifi = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wifi.connectionInfo
                    DeviceInfo.macAddress = wifiInfo.macAddress
                } catch (ignore: Throwable) {
                }
            }
            val wifiInfo = DeviceInfo.macAddress
            params["lego_mac"] = wifiInfo?:""
        }

        // 设备 id 依次取 IMEI、MAC、ANDROID_ID、客户端 id、本地缓存，最后生成 UUID；都取不到时为 "0"
        val cache = legoClient.kvCache
        // The client's own id, used in the chain only after IMEI, MAC and ANDROID_ID are all
        // unavailable.
        var devId = legoClient.getDeviceId()
        val cachedDevId = DeviceInfo.deviceId
        // Once a non-empty id sits in DeviceInfo.deviceId, the whole lookup chain is skipped on
        // later uploads.
        val devid = if (!TextUtils.isEmpty(cachedDevId)) {
            cachedDevId!!
        } else run resolveDevId@{
            val IMEI = if (usePrivacyInfo) {
                try {
                    (ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                } catch (ignore: Throwable) {
                    null
                }
            } else {
                null
            }
            // An IMEI that is blank or equal to one of these literals is skipped like a missing
            // one.
            val resolvedId = if (IMEI.isNullOrBlank() || "0" == IMEI || "000000000000000" == IMEI) {
                val MAC = if (usePrivacyInfo) {
                    try {
                        val wifi = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val wifiInfo = wifi.connectionInfo
                        wifiInfo.macAddress
                    } catch (ignore: Throwable) {
                        null
                    }
                } else {
                    null
                }
                if (MAC.isNullOrBlank() || "0" == MAC || "02:00:00:00:00:00" == MAC) {
                    val ANDROID_ID = if (usePrivacyInfo) {
                        try {
                            Settings.System.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
                        } catch (ignore: Throwable) {
                            null
                        }
                    } else {
                        null
                    }
                    if (ANDROID_ID.isNullOrBlank()) {
                        if (devId.isNullOrBlank()) {
                            // The generated id is stored under "lego_devid" in the client's
                            // preferences with a synchronous commit, so later runs reuse it
                            // instead of generating a new one.
                            var novaID = cache.preferences().getString("lego_devid", null)
                            if (novaID.isNullOrBlank()) {
                                novaID = try {
                                    val uuid = UUID.randomUUID()
                                    val uniqueId = uuid.toString()
                                    // Drops the four hyphens of the UUID string, so
                                    // "123e4567-e89b-12d3-a456-426614174000" becomes the 32
                                    // characters "123e4567e89b12d3a456426614174000".
                                    uniqueId.substring(0, 8) + uniqueId.substring(
                                        9,
                                        13
                                    ) + uniqueId.substring(14, 18) + uniqueId.substring(
                                        19,
                                        23
                                    ) + uniqueId.substring(24)
                                } catch (ignore: Throwable) {
                                    null
                                }
                                if (novaID.isNullOrBlank()) {
                                    // Returning "0" here bypasses the DeviceInfo cache below, so
                                    // the next upload tries the chain again.
                                    return@resolveDevId "0"
                                }
                                cache.logger.debug(cache.tag, "saveString %s = %s ", "lego_devid", novaID)
                                val editor = cache.preferences().edit()
                                editor.putString("lego_devid", novaID)
                                editor.commit()
                            }
                            devId = novaID
                        }
                        devId
                    } else {
                        ANDROID_ID
                    }
                } else {
                    MAC
                }
            } else {
                IMEI
            }
            // Lowercasing with Locale.ROOT turns a MAC such as "AA:BB:CC:DD:EE:FF" into
            // "aa:bb:cc:dd:ee:ff" whatever the device locale.
            val lowerDevId = resolvedId?.lowercase(Locale.ROOT)
            DeviceInfo.deviceId = lowerDevId
            lowerDevId ?: "0"
        }
        params["lego_devid"] = devid

        // lego_devqid is sent only when the client holds a non-empty value.
        val deviceQId = legoClient.deviceQId.get()
        if (deviceQId.isNotEmpty()) {
            params["lego_devqid"] = deviceQId
        }

        if (!legoClient.removeRequestLatLon.get()) {
            val latitude = legoClient.latitude.get()
            params["lego_lat"] = latitude.toString()
            val longitude = legoClient.longitude.get()
            params["lego_lon"] = longitude.toString()
        }

        // Wi-Fi reports its type name, e.g. "WIFI"; a mobile network reports its extra info, or
        // "MOBILE#[]" when that is null; any exception yields null.
        val apn = try {
            val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val netInfo = connectivityManager?.activeNetworkInfo
            if (netInfo != null && netInfo.isAvailable) {
                var tmpApn = netInfo.typeName
                if ("MOBILE".equals(tmpApn, ignoreCase = true)) {
                    tmpApn = netInfo.extraInfo ?: "$tmpApn#[]"
                }
                tmpApn
            } else {
                null
            }
        } catch (ignore: Throwable) {
            null
        }
        // URL-encodes the APN, so "MOBILE#[]" is sent as "MOBILE%23%5B%5D"; a null or empty APN is
        // sent as "".
        params["lego_apn"] = if (apn.isNullOrEmpty()) {
            ""
        } else {
            try {
                URLEncoder.encode(apn, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                ""
            }
        }
        params["lego_clienttime"] = System.currentTimeMillis().toString()

        val uploader = legoClient.paramStore
        // Built before posting so that both the asynchronous result and a synchronous enqueue
        // failure go through the same callback.
        val callback = SendCallback(this, ctx, zipFile, logDir)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val formParams = LinkedHashMap<String, String>()
        formParams.putAll(params)
        for ((key, value) in formParams) {
            // Entries with an empty key are left out of the form; empty values are still sent.
            if (key.isNotEmpty()) {
                builder.addFormDataPart(key, null, RequestBody.create(MediaType.parse("text/plain"), value))
            }
        }
        // The zip is attached under the field "logfile" with its own file name and no declared
        // media type.
        builder.addFormDataPart("logfile", zipFile.name, RequestBody.create(null, zipFile))
        try {
            // The call runs asynchronously, and its result is passed on through the HttpCallback2
            // wrapping SendCallback.
            uploader.httpClient
                .newCall(Request.Builder().url(logUrl).post(builder.build()).build())
                .enqueue(LegoHttpClient.HttpCallback2(callback))
        } catch (t: Throwable) {
            ExceptionReporter.report(
                "senderPostException", mapOf(
                    "exception" to t.toString()
                ))
            // A failure while creating or enqueuing the call is reported through the same callback
            // path as a failed response.
            callback.onStatusChanged(false, t.message ?: "")
        }
    }
}
