/*
 * Declares a Retrofit GET to /api/dev/checkEgg that sends four query strings and returns a
 * RespCall whose Response carries debuggerTools.
 */
package com.ralsavex.zzkit.entry.trigger

import androidx.annotation.Keep
import app.network.call.RespCall
import retrofit2.http.GET
import retrofit2.http.Query

internal interface RequestGetCheckEgg {
    @GET("/api/dev/checkEgg")
    fun checkEgg(
        @Query("packageName") packageName: String,
        @Query("appVersion") appVersion: String,
        @Query("isProduction") isProduction: String,
        @Query("os") os: String,
    ): RespCall<Response>

    @Keep
    class Response {
        var debuggerTools: String? = null
    }
}
