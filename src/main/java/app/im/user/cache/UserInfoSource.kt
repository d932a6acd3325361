/*
 * Supplies UserInfo for a set of ids, asynchronously, wrapped in Result.
 */
package app.im.user.cache

import com.ralsavex.im.sdk.uikit.uesr.UserInfo

interface UserInfoSource {
    suspend fun fetchUserInfos(ids: Set<Long>): Result<Map<Long, UserInfo>>
}
