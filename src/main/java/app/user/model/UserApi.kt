/*
 * Retrofit endpoints for the user module: a form-encoded POST that switches role by integer
 * roleId, and a GET for user center info, both returning RespCall.
 */
package app.user.model

import com.welbelix.supermancall.core.user.SwitchRoleResp
import com.welbelix.supermancall.core.user.UserBaseInfoResp
import app.network.call.RespCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UserApi {

    // 角色切换
    @FormUrlEncoded
    @POST("/zzopen/recycle_superman/switchRole")
    fun switchRole(@Field("roleId") roleId: Int): RespCall<SwitchRoleResp>

    // 获取用户信息
    @GET("/zzopen/recycle_superman/getUserCenterUserInfo")
    fun getUserCenterUserInfo(): RespCall<UserBaseInfoResp>
}
