package com.welbelix.supermancall.features.im

import com.welbelix.supermancall.core.user.UserManager

/**
 * 用户登录状态监听，同步 IM SDK 的登录和退出登录
 */

suspend fun UserManager.collectLoginState() {
    // 当变量发生变化时，对其观察的 观察者 发送自己的新值
    // 当值发生变化了，我会把自己的新值，让我的 collector 去 emit
    loginState.collect(ConnectionStateCollector)
}
