/*
 * Builds one Retrofit instance on first use, synchronized on this object. It uses the shared HTTP
 * client builder plus a cookie interceptor and a Gson converter. loadPrefetchConfig enqueues the
 * config request, and the result reaches the caller through PrefetchConfigCallback.
 */
package com.ralsavex.module.webview.prefetch

import app.webcontainer.net.HttpClientHolder
import app.webview.prefetch.PrefetchConfigApi
import app.webview.prefetch.PrefetchCookieInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Prefetch行为接口
 *
 */
internal object PrefetchRequest {

    val retrofit: Retrofit by lazy(this) {
        val client = HttpClientHolder.createBuilder()
            .addInterceptor(PrefetchCookieInterceptor.INSTANCE)
            .build()
        Retrofit.Builder().baseUrl("https://h5offline.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }


    fun loadPrefetchConfig(onCompleted: (PrefetchConfig?) -> Unit) {
        // A new API proxy is created on each call. enqueue returns at once and the callback runs
        // later.
        retrofit.create(PrefetchConfigApi::class.java).fetchPrefetchConfig().enqueue(PrefetchConfigCallback(onCompleted))
    }
}
