/*
 * Downloads any URL. Because of @Streaming the body is not buffered, so callers read and close it.
 */
package com.ralsavex.module.pelvavan.common.utils

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @GET
    @Streaming
    fun download(@Url url: String): Call<ResponseBody>
}
