/*
 * On each connectivity-change broadcast, the code clears the stored IPv4 and IPv6 tokens, then
 * fetches fresh ones from two endpoints at the same time and publishes them as common trace
 * parameters. onConfigure must run first: it stores the application and registers the receiver,
 * which builds the receiver lazily. The receiver reports the network type when privacy consent is
 * granted. It then increments a generation counter and launches two IO coroutines, each of which
 * calls requestToken and then decodeToken. Each coroutine switches to Main to store its result,
 * unless a newer broadcast has replaced its generation.
 */
package com.ralsavex.module.webview.common.init

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.util.Base64

import com.ralsavex.module.core.boot.Boot
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy

import app.boot.ModuleConfig
import app.boot.callback.ConfigCallback
import app.base.device.Registry
import app.privacy.info.InformationReporter
import app.webcontainer.net.HttpClientHolder
import app.util3.AppUtils

import app.common.lego.trace.LegoLogger
import app.common.lego.trace.TraceUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request

import org.json.JSONObject

@Boot(name = "IPv6初始化")
class IPv6Boot : ConfigCallback {

    /**
     * Set in onConfigure and null before then; the receiver's trace calls pass it as it is.
     */
    private var application: Application? = null

    /**
     * Changed and compared only on the main thread, since onReceive and both
     * withContext(Dispatchers.Main) blocks run there.
     */
    private var requestGeneration = 0


    companion object {
        /**
         * Public and shared by all instances; null while a fetch is pending or after it failed.
         */
        var ipv4Token: String? = null
        var ipv6Token: String? = null
    }

    override fun onConfigure(config: ModuleConfig) {
        application = config.application
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Reading networkChangedReceiver here runs its lazy initializer, so the receiver object is
        // created at registration.
        application!!.registerReceiver(networkChangedReceiver, filter)
    }

    private val networkChangedReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                    var networkInfo: NetworkInfo? = null
                    // Without consent, no system service is queried and networkInfo stays null for
                    // the trace below.
                    if (ZZPrivacyPolicy.isGranted) {
                        try {
                            val systemService =
                                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)

                            if (systemService is ConnectivityManager) {
                                networkInfo = systemService.activeNetworkInfo
                                if (networkInfo != null) {
                                    InformationReporter.maskAndReport(
                                        "G24_00",
                                        "${networkInfo.typeName},${networkInfo.subtypeName}"
                                    )
                                }
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            // If maskAndReport throws after networkInfo was read, the reset makes
                            // the trace report no network.
                            networkInfo = null
                        }
                    }

                    // For a null networkInfo, Kotlin's nullable toString yields the text "null"
                    // for the net field.
                    TraceUtil.traceWithParams(
                        application,
                        "pageNetwork",
                        "networkChange",
                        "fg", if (Registry.imageHasher.tracker.foreground) "1" else "0",
                        "net", networkInfo.toString()
                    )

                    // Cleared first so that tokens from the previous network are not published
                    // while new ones load; the trace params below are set to null right away.
                    ipv4Token = null
                    ipv6Token = null
                    // If broadcast A takes generation 1 and broadcast B takes generation 2, then
                    // A's late responses see 1 != 2 and are discarded.
                    val generation = ++requestGeneration

                    LegoLogger.getInstance().addCommonTraceParam(
                        "ipv4",
                        ipv4Token
                    )
                    LegoLogger.getInstance().addCommonTraceParam(
                        "ipv6",
                        ipv6Token
                    )


                    // Both result traces report their "tc" field as the milliseconds elapsed from
                    // this point.
                    val startTime = SystemClock.elapsedRealtime()

                    // The two child launches run concurrently and neither waits for the other, so
                    // the V4 and V6 results can land in either order.
                    GlobalScope.launch {
                        launch(Dispatchers.IO) {
                            val respBody = requestToken("https://v4.service.example/open/token")
                            val respData = respBody?.let { decodeToken(it) }
                            withContext(Dispatchers.Main) {
                                AppUtils.isAvailable()
                                // Stops without storing or tracing when a newer broadcast has
                                // started its own fetch.
                                if (generation != requestGeneration) return@withContext
                                // respData is null when the request or the decode failed, and null
                                // is stored and traced as it is.
                                ipv4Token = respData

                                LegoLogger.getInstance().addCommonTraceParam(
                                    "ipv4",
                                    ipv4Token
                                )
                                TraceUtil.traceWithParams(
                                    application,
                                    "pageNetwork",
                                    "networkChangeResultV4",
                                    "fg", if (Registry.imageHasher.tracker.foreground) "1" else "0",
                                    "tc", (SystemClock.elapsedRealtime() - startTime).toString(),
                                    "v4", ipv4Token
                                )
                            }
                        }

                        launch(Dispatchers.IO) {
                            val respBody = requestToken("https://v6.service.example/open/token")
                            val respData = respBody?.let { decodeToken(it) }

                            withContext(Dispatchers.Main) {
                                AppUtils.isAvailable()
                                if (generation != requestGeneration) return@withContext
                                ipv6Token = respData

                                LegoLogger.getInstance().addCommonTraceParam(
                                    "ipv6",
                                    ipv6Token
                                )

                                TraceUtil.traceWithParams(
                                    application,
                                    "pageNetwork",
                                    "networkChangeResultV6",
                                    "fg", if (Registry.imageHasher.tracker.foreground) "1" else "0",
                                    "tc", (SystemClock.elapsedRealtime() - startTime).toString(),
                                    "v6", ipv6Token
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    // The response is Base64 text whose bytes are all bit-inverted.
    private fun decodeToken(input: String): String? {
        // Invalid Base64 or any other exception is logged and turned into null.
        return try {
            val bytes = Base64.decode(input, Base64.DEFAULT)
            for (i in bytes.indices) {
                // Flips every bit of the byte: 0x0F becomes 0xF0 and 0x00 becomes 0xFF.
                bytes[i] = (bytes[i].toInt() xor 255).toByte()
            }
            String(bytes)
        } catch (e: Exception) {
            AppUtils.logWarnError("Manager Parse Error", e)
            null
        }
    }

    private fun requestToken(url: String): String? {
        return try {
            val request = Request.Builder()
                .url(url)
                .build()

            // execute() blocks the calling thread, which is why requestToken is only called inside
            // Dispatchers.IO.
            val response = HttpClientHolder.getClient().newCall(request).execute()
            val body = response.body()?.string()
            response.close()
            // The body must be a JSON object with a string field respData; non-JSON or a missing
            // field throws and is caught below, and a null body gives null.
            body?.let { res ->
                JSONObject(res).getString("respData")
            }
        } catch (e: Exception) {
            AppUtils.logWarnError("IPv6Manager Request Exception", e)
            null
        }
    }
}
