/*
 * Declares a Retrofit endpoint that posts one form-encoded bodyJson string and expects a Boolean
 * result.
 */
package h.b0.c.b.h.api

import app.network.call.RespCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppReportApi {

    @FormUrlEncoded
    @POST("/zzopen/recycle_superman/appReport")
    fun appReport(
        @Field("bodyJson") bodyJson: String,
    ): RespCall<Boolean>

}
