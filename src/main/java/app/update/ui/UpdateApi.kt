/*
 * Retrofit GET to an absolute URL, streamed so the body is not buffered whole.
 */
package app.update.ui

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface UpdateApi {
    @Streaming
    @GET
    fun download(@Url downloadUrl: String): Call<ResponseBody>
}
