/*
 * Declares one Retrofit GET endpoint whose query string is built entirely from the caller's map,
 * returning a RespCall typed as LoginAddressResp.
 */
package app.config.api

import app.network.call.RespCall
import com.welbelix.supermancall.features.login.LoginAddressResp
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface CommonConfigApi {

    /**
     * 根据给定的查询条件，返回相关联的公共配置。
     */
    @GET(
        value = "/zzopen/recycle_superman/getCommonConfigsByTypes"
    )
    fun fetchCommonConfigs(
        @QueryMap params: Map<String, String>
    ): RespCall<LoginAddressResp>

}
