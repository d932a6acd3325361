/*
 * Retrofit service with one parameterless POST call for the prefetch config, wrapped in ZZResp;
 * the caller must execute or enqueue the returned Call.
 */
package app.webview.prefetch

import com.ralsavex.module.webview.prefetch.PrefetchConfig
import com.ralsavex.module.webview.prefetch.ZZResp
import retrofit2.Call
import retrofit2.http.POST

/**
 * Prefetch config API
 */
interface PrefetchConfigApi {
    @POST("api/zzoffline/getprefetchconfig")
    fun fetchPrefetchConfig(): Call<ZZResp<PrefetchConfig>>
}
