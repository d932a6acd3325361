package com.ralsavex.module.privacy.policy

/**
 * 隐私政策授权状态; DeleteAllOnAuthChange clears the scene grants on ordinals 0 and 2.
 */
enum class AuthState {
    UNDETERMINED,
    GRANTED,
    DENIED
}
