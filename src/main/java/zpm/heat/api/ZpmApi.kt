/*
 * Retrofit endpoints: a suspending GET that sends caller-built query parameters and may return
 * null, and a GET returned as RespCall.
 */
package zpm.heat.api

import com.ralsavex.zpm.zpmheat.bean.HeatRes
import com.ralsavex.zzkit.tool.zz.base.zpmheat.api.AppHistoryInfo
import app.network.call.RespCall
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ZpmApi {

    /**
     * Without a leading slash this path resolves under the base URL's path; the next endpoint's
     * leading slash resolves it from the host root instead.
     */
    @GET("pipeline/hotspot/heat")
    suspend fun fetchHeat(@QueryMap params: Map<String, String>): HeatRes?

    @GET("/zz/v2/zzlogic/apphistorylist")
    fun getAppHistoryInfo(): RespCall<AppHistoryInfo>
}
