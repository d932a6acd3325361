/*
 * Builds one shared OkHttp client on first use, with 20-second connect, read and write timeouts.
 * When EntryManager.isDebug is set or the current time is before EntryManager.expiryTime, it
 * installs a TLS context built on TrustAllTrustManager together with TrustAllHostnameVerifier;
 * otherwise the builder keeps its default TLS setup. The builder then passes through
 * NBSOkHttp3Instrumentation.builderInit, and that result, cast to OkHttpClient, is the client.
 */
package com.ralsavex.zzkit.entry.trigger

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import h.d0.zzkit.trigger.EntryManager
import app.offline.network.TrustAllHostnameVerifier
import h.d0.zzkit.trigger.TrustAllTrustManager
import okhttp3.OkHttpClient
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

internal object OkHttpClientFactory {

    /**
     * The lazy block runs once, so the debug flag and expiry time are read only at first access
     * and later changes do not alter the client.
     */
    val sOkHttpClient by lazy {
        val originBuilder = OkHttpClient.Builder()
        originBuilder.connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
        // in debug mode, or before the expiry time, certificates and hosts are not checked
        if (EntryManager.isDebug || System.currentTimeMillis() < EntryManager.expiryTime) {
            try {
                TrustAllTrustManager().also { trustAllTrustManager ->
                    val trustAllCerts = arrayOf<TrustManager>(trustAllTrustManager)
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, trustAllCerts, SecureRandom())
                    val sslSocketFactory = sslContext.socketFactory
                    originBuilder.followSslRedirects(true)
                    originBuilder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                    originBuilder.hostnameVerifier(TrustAllHostnameVerifier())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        NBSOkHttp3Instrumentation.builderInit(originBuilder) as OkHttpClient
    }
}
