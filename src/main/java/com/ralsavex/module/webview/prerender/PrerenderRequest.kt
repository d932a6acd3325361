/*
 * Lazily builds one Retrofit instance for the prerender host, using the shared HTTP client builder
 * with a header interceptor and Gson conversion. The config request runs through it
 * asynchronously.
 */
package com.ralsavex.module.webview.prerender

import app.webcontainer.net.HttpClientHolder
import app.webview.prerender.PrerenderConfigApi
import app.webview.prerender.PrerenderHeaderInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object PrerenderRequest {

    /**
     * lazy(this) locks on the PrerenderRequest object itself while it builds the client.
     */
    internal val retrofit by lazy(this) {
        Retrofit.Builder()
            .baseUrl(PRE_BASE_URL)
            .client(
                HttpClientHolder.createBuilder()
                    .addInterceptor(PrerenderHeaderInterceptor())
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private const val PRE_BASE_URL = "https://h5offline.example/"

    fun loadPrerenderConfig(onCompleted: (PrerenderConfig?) -> Unit) {
        retrofit.create(PrerenderConfigApi::class.java).fetchPrerenderConfig().enqueue(LoadPrerenderConfigCallback(onCompleted))
    }
}
