/*
 * Lazily builds one shared OkHttp client and a Retrofit ZpmApi on top of it. The client gets a
 * pass-through interceptor, 120-second timeouts, SSL redirect following and instrumentation. The
 * API adds Gson conversion and a custom call adapter. Reading apis for the first time also creates
 * the client.
 */
package com.ralsavex.zzkit.tool.zz.base.zpmheat

import zpm.heat.api.ZpmApi
import zpm.heat.interceptor.PassThroughInterceptor
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object OkHttpClientFactory {
    internal val sOkHttpClient by lazy {
        val builder = OkHttpClient.Builder().addInterceptor(PassThroughInterceptor())
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
        builder.followSslRedirects(true)
        // The lazy client is whatever builderInit returns for this builder, so every setting must
        // be applied before this call.
        NBSOkHttp3Instrumentation.builderInit(builder)
    }
    internal val apis: ZpmApi by lazy {
        Retrofit.Builder()
            .baseUrl("https://heat-api.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(app.network.call.RespCallAdapterFactory())
            .client(sOkHttpClient)
            .build()
            .create(ZpmApi::class.java)
    }
}
