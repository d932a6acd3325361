/*
 * Process-wide listener set. dispatch copies the listeners and then calls each one on the main
 * thread inside a coroutine. A listener added or removed after dispatch does not change who
 * receives that event, and an exception thrown by one listener is swallowed so the rest still run.
 */
package com.ralsavex.module.privacy.permission.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import privacy.permission.dialog.PermissionAction

/**
 * 权限的事件总线
 */
internal object PermissionEventBus {

    val listeners by lazy { mutableSetOf<(PermissionAction<*>) -> Unit>() }

    fun dispatch(event: PermissionAction<*>) {
        val cloneListener = listeners.toTypedArray()
        GlobalScope.launch(Dispatchers.Main) {
            cloneListener.forEach {
                runCatching {
                    it(event)
                }
            }
        }
    }
}
