/*
 * OkHttp interceptor that rebuilds each request from its own builder with no changes, then
 * proceeds down the chain.
 */
package zpm.heat.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class PassThroughInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder().build()
        return chain.proceed(newRequest)
    }
}
