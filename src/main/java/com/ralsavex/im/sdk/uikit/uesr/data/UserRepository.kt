/*
 * Resolves user info by uid from an in-memory cache first and asks the remote source only for uids
 * the cache misses, writing fetched entries back. Both single and batch lookups return a Result,
 * so remote errors rethrown by getOrThrow become failures instead of escaping.
 */
package com.ralsavex.im.sdk.uikit.uesr.data

import app.im.user.cache.UserInfoCache
import app.im.user.cache.UserInfoSource
import com.ralsavex.im.sdk.uikit.uesr.UserInfo

class UserRepository(
    private val localDataSource: UserInfoCache = defaultLocalDataSource,
    private val remoteDataSource: UserInfoSource,
) {
    /**
     * Shared by every repository built without an explicit cache, so entries fetched by one
     * instance serve later lookups in others.
     */
    companion object {
        // 默认的本地用户信息缓存
        val defaultLocalDataSource = UserInfoCache()
    }

    suspend fun getUserInfo(
        uid: Long
    ): Result<UserInfo> {
        // Zero and negative uids fail at once, touching neither cache nor network.
        if (uid <= 0) {
            return Result.failure(Exception("uid invalid"))
        }

        // 优先从本地缓存获取
        val cachedInfo = localDataSource.userInfoMap[uid]
        if (cachedInfo != null) {
            return Result.success(cachedInfo)
        }

        return try {
            // 调用远程数据源
            val responses = remoteDataSource.fetchUserInfos(setOf(uid)).getOrThrow()
            val userInfo = responses[uid]

            // The remote map may omit the uid; that becomes a failure rather than a null success.
            if (userInfo != null) {
                // 更新缓存
                localDataSource.userInfoMap[uid] = userInfo

                Result.success(userInfo)
            } else {
                Result.failure(Exception("uid response null"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun batchGetUserInfo(
        set: Set<Long>
    ): Result<Map<Long, UserInfo>> {
        // 把所有已经拿过的 从本地缓存中获取
        val result = HashMap<Long, UserInfo>()
        val localInfo = set.mapNotNull { id ->
            localDataSource.userInfoMap[id]?.let { id to it }
        }.toMap()
        // For example, requesting {1,2,3} with 2 cached sends only {1,3} to the remote source.
        val remoteInfoUidSet = set.filter { !localInfo.containsKey(it) }
            .toHashSet()

        result.putAll(localInfo)

        // 如果所有id都已经在本地缓存了，直接返回结果，不用再发送请求
        if (remoteInfoUidSet.isEmpty()) {
            return Result.success(result)
        }

        // 批量获取远程数据
        try {
            val response = remoteDataSource.fetchUserInfos(remoteInfoUidSet).getOrThrow()

            // Uids the remote source omits are simply absent, so the returned map can be smaller
            // than the requested set without failing.
            localDataSource.userInfoMap.putAll(response)
            result.putAll(response)

            return Result.success(result)
        } catch (e: Exception) {
            return Result.failure(e)
        }

    }

}
