/*
 * Holds one OkHttpClient with 20-second connect, read and write timeouts, created on first read of
 * httpClient and passed through NBSOkHttp3Instrumentation.builderInit, plus a callback that turns
 * an OkHttp result into a StatusCallback boolean and text.
 */
package app.lego.client.log

import app.bridge.callback.StatusCallback
import app.logging.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response

@NBSInstrumented
internal class LegoHttpClient(
    val logger: Logger,
    val debug: Boolean,
) {

    var client: OkHttpClient? = null

    val httpClient: OkHttpClient
        get() {
            // client is filled only here, so later reads reuse the same instance unless client is
            // set from outside.
            if (client == null) {
                val builder =  OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                client = NBSOkHttp3Instrumentation.builderInit(builder)
            }
            return client!!
        }


    class HttpCallback2(val callback: StatusCallback?) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (callback != null) {
                callback.onStatusChanged(false, e.message ?: "")
            }
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            val body = response.body()
            val responseString = body?.string()
            // Success needs the body text to be exactly "true"; any other text, or no body,
            // reports false with that text, or "" when there is none.
            callback?.onStatusChanged("true" == responseString, responseString ?: "")
        }
    }

}
