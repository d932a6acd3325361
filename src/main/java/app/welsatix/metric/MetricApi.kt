/*
 * Retrofit interface with two parameterless GET calls, to the unjoin and join analysis paths, each
 * returning a RespCall of MetricPeggingBusCodeVo.
 */
package app.welsatix.metric

import app.network.call.RespCall
import com.ralsavex.zzkit.tool.zz.base.metric.MetricPeggingBusCodeVo
import retrofit2.http.GET

interface MetricApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL,
     * dropping any path the base URL carries.
     */
    @GET("/zz/v2/zzlogic/unjoinmanalyzation")
    fun unjoinAnalysis(): RespCall<MetricPeggingBusCodeVo>

    @GET("/zz/v2/zzlogic/joinmanalyzation")
    fun joinAnalysis(): RespCall<MetricPeggingBusCodeVo>
}
