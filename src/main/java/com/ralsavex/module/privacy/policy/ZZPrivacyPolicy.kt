package com.ralsavex.module.privacy.policy

import policy.listener.AuthStateListener
import java.util.Collections

/**
 * 全局隐私授权状态管理。
 */
object ZZPrivacyPolicy {

    private val listeners: MutableSet<AuthStateListener> by lazy(LazyThreadSafetyMode.NONE) {
        Collections.synchronizedSet(mutableSetOf())
    }

    var authState: AuthState = AuthState.UNDETERMINED
        internal set

    fun addOnAuthStateChangeListener(listener: AuthStateListener) {
        listeners.add(listener)
    }

    fun isGranted(): Boolean {
        return authState == AuthState.GRANTED
    }

    fun removeOnAuthStateChangeListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

}
