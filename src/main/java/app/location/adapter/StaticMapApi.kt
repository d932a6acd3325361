/*
 * A Retrofit interface that fetches a static map image as a raw response body; the absolute URL in
 * @GET replaces the base URL.
 */
package app.location.adapter

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface StaticMapApi {
    /**
     * 获取地图截图
     */
    @GET("https://apis.map.qq.com/ws/staticmap/v2")
    fun fetchStaticMap(
        @Query("center") center: String,
        @Query("key") key: String?,
        @Query("markers") markers: String,
        @Query("scale") scale: String,
        @Query("size") size: String,
        @Query("zoom") zoom: Int,
        @Query("sig") sig: String
    ): Call<ResponseBody>
}
