/*
 * Exposes login connection state as a StateFlow that is shared eagerly in its own scope. A
 * listener registered with the call-notify dispatcher feeds state changes into it and is removed
 * when the producer closes.
 */
package com.ralsavex.im.sdk.uikit

import im.message.notify.CallNotifyDispatcher
import im.login.AccountHolder
import im.login.LoginInfoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

// 连接状态
object ConnectionStatusRepository{
    data class ConnectionState(val online: Boolean, val connecting: Boolean)

    private val scope =  CoroutineScope(SupervisorJob())
    /**
     * The initial value is read from the account and login managers when the object is first
     * loaded, before any listener event arrives.
     */
    val connectionState = callbackFlow {

        val loginListener = ConnectionStatusListener(this)
        CallNotifyDispatcher.getInstance().addListener(loginListener)


        awaitClose {
            CallNotifyDispatcher.getInstance().removeListener(loginListener)
        }
    }.stateIn(scope,SharingStarted.Eagerly, ConnectionState(AccountHolder.getInstance().loggedIn,LoginInfoManager.getInstance().loginInProgress))

}
