/*
 * Holds a mutable HashMap from user id to UserInfo, with no eviction.
 */
package app.im.user.cache

import com.ralsavex.im.sdk.uikit.uesr.UserInfo
import java.util.HashMap

class UserInfoCache {
    val userInfoMap: MutableMap<Long, UserInfo> = HashMap()
}
