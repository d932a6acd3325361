/*
 * Builds a Retrofit client for a remote config endpoint, along with the response wrapper and error
 * types callers use around it; each instance creates its own client and service proxy when it is
 * constructed.
 */
package com.welbelix.supermancall.core.config

import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class ApolloConfigService {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://feconf.example/feconf/")
        .addConverterFactory(GsonConverterFactory.create())//设置json转换器
        .build()


    interface ConfigService2 {
        // namespace fills the last path segment after the base URL and keys becomes the query; the
        // body comes back raw, leaving parsing to the caller.
        @GET("{namespace}")
        suspend fun getConfig(
            @Path("namespace") namespace: String,
            @Query("keys") keys: String
        ): ResponseBody?
    }

    val configService: ConfigService2 = retrofit.create(ConfigService2::class.java)

    data class ApolloConfigResp<T>(
        @SerializedName("msg")
        val msg: String? = null,
        @SerializedName("respData")
        val body: T? = null,
        @SerializedName("respCode")
        val respCode: String? = null,
    )

    data class ResponseFiled(val code: String?) : Exception("response code is $code")

    object ResponseDataIsNull : Exception("response body is null")

}
