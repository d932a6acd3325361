/*
 * Retrofit interface with one GET endpoint that returns the initial config data wrapped in a
 * RespCall.
 */
package app.config

import app.network.call.RespCall
import com.welbelix.supermancall.features.main.InitConfigDataResp
import retrofit2.http.GET

interface ConfigApi {

    @GET("/zzopen/recycle_superman/getInitConfigData")
    fun getInitConfig(): RespCall<InitConfigDataResp>

}
