/*
 * Re-sends the same request while the reply has a 5xx status, at most maxRetry more times. With 2,
 * three 503 replies make three calls, and the last one is returned.
 */
package app.webcontainer.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 服务端错误(5xx)时重试请求
 */
class RetryInterceptor(private val maxRetry: Int) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        var response = chain.proceed(request)
        var retryNum = 0

        while (response.code() in 500..599 && retryNum < maxRetry) {
            retryNum++
            response.close()
            response = chain.proceed(request)
        }

        return response
    }
}
