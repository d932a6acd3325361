/*
 * Holds one OkHttpClient for the process, with 20-second timeouts and a RetryInterceptor for 5xx
 * replies. createBuilder lets other clients share these settings. In debug builds it swaps in
 * accept-all certificate and hostname checks.
 */
package app.webcontainer.net

import androidx.annotation.RestrictTo
import com.ralsavex.module.webview.container.WebContainer
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import app.offline.network.TrustAllHostnameVerifier

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object HttpClientHolder {

    /**
     * Built when the object is first initialized, so isDebug is read once; a later change does not
     * affect this client.
     */
    private val client = createBuilder().build()

    fun getClient(): OkHttpClient = client

    fun createBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(RetryInterceptor(2))
        if (WebContainer.isDebug) {
            try {
                val trustManagers = arrayOf<TrustManager>(TrustAllCertManager())
                val instance = SSLContext.getInstance("TLS")
                instance.init(null, trustManagers, SecureRandom())
                builder.apply {
                    followSslRedirects(true)
                    sslSocketFactory(instance.socketFactory, trustManagers[0] as X509TrustManager)
                    hostnameVerifier(TrustAllHostnameVerifier())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return builder
    }
}
