/*
 * Sends exception events as JSON to a fixed endpoint off the caller's thread. report gathers
 * device, app and client fields into a map, with caller data nested under "backup". It serializes
 * the map and posts message 1 to a handler on its own HandlerThread. That handler posts the text
 * with the LegoHttpClient held in LegoInitializer.client.paramStore, but only when its debug flag
 * is set.
 */
package app.lego.exception

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import app.lego.client.LegoInitializer
import app.lego.client.log.LegoPostCallback
import app.util2.DeviceInfo
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object ExceptionReporter {
    @JvmField
    val handler = HandlerThread("lego-exception").run {
        // The thread must be started before looper is read, since looper is null until then.
        start()
        Handler(looper, Handler.Callback {
            if (it.what == 1) {
                val string = it.obj as? String
                if (string != null) {
                    val client = LegoInitializer.client
                    val paramStore = client?.paramStore
                    // With no client, no paramStore or debug off, the message is dropped;
                    // returning true below marks it handled either way.
                    if (paramStore != null && paramStore.debug) {
                        val body = RequestBody.create(MediaType.parse("text/plain"), string)
                        val request = Request.Builder()
                            .url("https://lego-tech.market.example/page/mark-p-tech")
                            .header("referer", "https://app.market.example/")
                            .post(body).build()
                        val call = paramStore.httpClient.newCall(request)
                        call.enqueue(LegoPostCallback(paramStore))
                    }
                }
            }
            true
        })
    }

    @JvmStatic
    fun report(actionType: String, map: Map<String, String>?) {
        val event = hashMapOf<String, Any>()
        event["pagetype"] = "legoException"
        event["actiontype"] = actionType
        event["version"] = DeviceInfo.getVersionName(LegoInitializer.client?.context) ?: ""
        val context = LegoInitializer.client?.context
        event["resolution"] = context?.let { DeviceInfo.getScreenSize(it) } ?: ""

        val deviceId = LegoInitializer.client?.getDeviceId() ?: ""
        event["devid"] = deviceId
        event["cookieid"] = deviceId

        val timestamp = System.currentTimeMillis().toString()
        event["timestamp"] = timestamp
        event["clienttime"] = timestamp

        event["appid"] = "MARKET"
        event["os"] = "android"
        val release = Build.VERSION.RELEASE
        val osv = if (TextUtils.isEmpty(release)) {
            ""
        } else {
            try {
                URLEncoder.encode(release, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                ""
            }
        }
        event["osv"] = osv
        val backup = HashMap<String, String>().apply {
            if (map != null) {
                putAll(map)
            }
            // These are put after putAll, so "t", token and uid overwrite caller entries of the
            // same name; a null channel, device id or uid leaves that key out.
            put("t", "15")
            LegoInitializer.client?.channel?.get()?.let { put("lego_productorid", it) }
            LegoInitializer.client?.getDeviceId()?.let {
                put("token", it)
            }
            LegoInitializer.client?.getUid()?.let {
                put("uid", it)
            }
        }
        event["backup"] = backup
        try {
            // JSONObject turns the nested backup map into a nested object; this runs on the
            // caller's thread, and a failure is printed and the event lost.
            val so = JSONObject(event as Map<*, *>).toString()
            handler.sendMessage(Message.obtain(handler, 1, so))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
