/*
 * Retrofit service with one parameterless POST call for the prerender config, wrapped in
 * PrerenderResp.
 */
package app.webview.prerender

import com.ralsavex.module.webview.prerender.PrerenderConfig
import com.ralsavex.module.webview.prerender.PrerenderResp
import retrofit2.Call
import retrofit2.http.POST

/**
 * Prerender config API
 */
interface PrerenderConfigApi {
    @POST("api/zzoffline/getprerenderconfig")
    fun fetchPrerenderConfig(): Call<PrerenderResp<PrerenderConfig>>
}
