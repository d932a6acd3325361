/*
 * Keeps the process-wide privacy authorization state and notifies registered listeners only when
 * it changes to a new value; every granted check compares it with GRANTED.
 */
package com.ralsavex.module.privacy.policy

import policy.listener.AuthStateListener
import java.util.Collections

/**
 * 全局隐私授权状态管理。
 */
object ZZPrivacyPolicy {

    @JvmField
    val instance = this

    private val listeners: MutableSet<AuthStateListener> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Collections.synchronizedSet(mutableSetOf())
    }

    var authState: AuthState = AuthState.UNDETERMINED
        set(value) {
            if (field == value) return
            field = value
            // Copying to an array lets listeners add or remove listeners mid-callback without
            // breaking the loop.
            listeners.toTypedArray().forEach { it.onAuthStateChanged(value) }
        }

    fun addOnAuthStateChangeListener(listener: AuthStateListener) {
        listeners.add(listener)
    }

    fun isGranted(): Boolean {
        return authState == AuthState.GRANTED
    }

    val isGranted: Boolean
        /**
         * The renamed getter avoids a JVM signature clash with the isGranted() function.
         */
        @JvmName("isGrantedValue") get() = isGranted()

    fun isAgreed(): Boolean = isGranted()

    fun removeOnAuthStateChangeListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

}
