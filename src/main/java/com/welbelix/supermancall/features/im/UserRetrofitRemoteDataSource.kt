/*
 * Supplies user info to the IM cache by posting the requested uids as one comma-joined form field
 * and wrapping the uid-to-UserInfo map in a Result.
 */
package com.welbelix.supermancall.features.im

import im.common.HttpApiBuilder
import app.im.user.cache.UserInfoSource
import app.network.call.RespCall
import com.welbelix.supermancall.common.extention.await
import com.ralsavex.im.sdk.uikit.uesr.UserInfo
import im.common.ImHelper
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户信息 服务器端 数据源
 */
class UserRetrofitRemoteDataSource : UserInfoSource {

    interface UserApi {
        @FormUrlEncoded
        @POST("/zzopen/recycle_superman/getZzUserAvatar")
        fun getUserAvatars(
            @Field("zzUidStr") zzUidStr: String,
        ): RespCall<Map<Long, UserInfo>>
    }

    /**
     * Built on first fetch, not at construction.
     */
    private val api: UserApi by lazy {
        // 反射 用户接口类
        HttpApiBuilder.create(UserApi::class.java)
    }

    override suspend fun fetchUserInfos(uids: Set<Long>): Result<Map<Long, UserInfo>> {
        // 发起网络请求
        val respDataMap = try {
            // A set {1, 2, 3} is sent as "1,2,3".
            api.getUserAvatars(uids.joinToString(",")).await()
        } catch (e: Exception) {
            // Any exception from the call or await becomes a failed Result instead of propagating.
            return Result.failure(e)
        }
        // 判断返回是否为空
        val respData = respDataMap
            ?: return Result.failure(Exception("respData is null"))
        // 返回成功结果
        return Result.success(respData)
    }
}
