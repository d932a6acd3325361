/*
 * Sends requests through HttpClientHolder's client and delivers JSON-decoded NetworkResponse
 * results to a ResultCallback. post builds a GET, or a POST when a body is given. It adds a cached
 * User-Agent, a channel Cookie and the config's extra headers, then enqueues the call.
 * ResponseCallback takes the decode type from the callback's generic superclass, so callbacks must
 * be direct subclasses that fix T.
 */
package app.webcontainer.net

import android.text.TextUtils
import android.webkit.WebView
import app.webview.misc.listeners.JsonUtils
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.zzwebresource.common.network.NetworkResponse
import java.io.IOException
import java.lang.reflect.ParameterizedType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * web网络请求工具
 */
object WebHttp {

    /** 缓存的User-Agent */
    @JvmField
    var userAgent: String? = null

    /**
     * 访问链接，body不为空时使用post请求
     */
    fun <T> post(url: String, body: RequestBody?, callback: ResultCallback<NetworkResponse<T>>) {

        val builder = Request.Builder()
            .url(url)
        if (body != null) builder.post(body)

        // Computed only while the cache is null, so concurrent first calls may each compute it. A
        // failure leaves it null, which sends an empty header and retries on the next call.
        if (userAgent == null) {
            try {
                var property = System.getProperty("http.agent")
                if (TextUtils.isEmpty(property)) {
                    property = WebView(WebContainer.getApplication()).settings.userAgentString
                }
                var agent: String = property!!
                val length = agent.length
                var i = 0
                while (i < length) {
                    var codePoint = agent.codePointAt(i)
                    // For example, "Mozilla/5.0 (é)" becomes "Mozilla/5.0 (?)". Each code point
                    // gives one '?', so a surrogate pair becomes one '?'. After the first bad code
                    // point, the inner loop rewrites the rest and the outer loop stops.
                    if (codePoint <= 31 || codePoint >= 127) {
                        // 将请求头中不允许出现的字符替换为'?'
                        val buffer = Buffer()
                        buffer.writeUtf8(agent, 0, i)
                        buffer.writeUtf8CodePoint('?'.code)
                        var j = i + Character.charCount(codePoint)
                        while (j < length) {
                            codePoint = agent.codePointAt(j)
                            buffer.writeUtf8CodePoint(if (codePoint > 31 && codePoint < 127) codePoint else '?'.code)
                            j += Character.charCount(codePoint)
                        }
                        agent = buffer.readUtf8()
                        buffer.clear()
                        break
                    }
                    i += Character.charCount(codePoint)
                }
                userAgent = agent
                if (WebContainer.isDebug) {
                    WebContainer.getConfig().logger.d("NetworkRequest", "userAgent:$userAgent")
                }
            } catch (e: Throwable) {
                WebContainer.getConfig().exceptionLogger.e("getUserAgent", e)
            }
        }
        builder.header("User-Agent", userAgent ?: "")
        // header replaces any earlier value of the same name, so the extra params added next can
        // override User-Agent or Cookie.
        builder.header("Cookie", "t=${WebContainer.getChannel()}")
        WebContainer.getConfig().extraParamsProvider?.getExtraParams()?.forEach {
            builder.header(it.key, it.value)
        }
        val request = builder.build()
        // Callbacks run on OkHttp's dispatcher thread, not the main thread.
        HttpClientHolder.getClient().newCall(request).enqueue(ResponseCallback(callback, request))
    }

    private class ResponseCallback<T>(private val callback: ResultCallback<NetworkResponse<T>>, private val request: Request) : Callback {

        /**
         * A network failure reaches onError as the raw IOException.
         */
        override fun onFailure(call: Call, e: IOException) {
            callback.onError(e)
            WebContainer.getConfig().logger.d("NetworkRequest", "[onFailure] error:${e.message}")
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                val body = response.body()?.string().orEmpty()
                WebContainer.getConfig().logger.d("NetworkRequest", "[onResponse] url:${request.url()} code:${response.code()} response:$body")
                // For object : ResultCallback<NetworkResponse<User>>(), the type is
                // NetworkResponse<User>. A subclass of such a subclass has a non-parameterized
                // superclass, whose cast throws and ends in onError.
                val type = (callback::class.java.genericSuperclass as ParameterizedType?)?.actualTypeArguments?.get(0)
                    ?: throw IllegalStateException("callback:${callback}#泛型参数不正确")
                val data = JsonUtils.fromJson<NetworkResponse<T>>(body, type)
                // This inner try keeps a throw from the caller's onSuccess or onError from being
                // reported again as a parse failure.
                try {
                    if (data != null) callback.onSuccess(data) else callback.onError(Exception("response为空"))
                } catch (ex: Throwable) {
                    WebContainer.getConfig().exceptionLogger.e("处理接口返回数据异常, url:${request.url()}", ex)
                }
            } catch (e: Throwable) {
                // A failure to read or decode reaches the callback as onError, wrapping the cause.
                WebContainer.getConfig().exceptionLogger.e("接口数据解析失败", e)
                callback.onError(Exception("接口数据解析失败", e))
            }
        }
    }
}
