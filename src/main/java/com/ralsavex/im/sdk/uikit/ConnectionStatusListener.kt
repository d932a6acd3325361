package com.ralsavex.im.sdk.uikit

import h.d0.im.listener.LoginListener
import com.ralsavex.im.sdk.core.proxy.LoginProxy
import kotlinx.coroutines.channels.ProducerScope

/**
 * Turns each login callback into an (online, connecting) state pushed into the flow.
 */
internal class ConnectionStatusListener(private val scope: ProducerScope<ConnectionStatusRepository.ConnectionState>): LoginListener {
    override fun onLoginSucceeded() {
        sendState(true, false)
    }

    override fun onLoginFailed(result: LoginProxy.LoginException?) {
        sendState(false, false)
    }

    override fun onLoginError(errorCode: Int, subErrorCode: Int, errorMessage: String?) {
        sendState(false, false)
    }

    override fun onLogout() {
        sendState(false, true)
    }

    override fun onReconnectFailed(result: LoginProxy.LoginException?) {
        sendState(false, false)
    }

    override fun onConnected() {
        sendState(false, true)
    }

    override fun onDisconnected() {
        sendState(true, false)
    }

    override fun onKickedOut(result: LoginProxy.LoginException?) {
        sendState(false, false)
    }

    /**
     * trySend keeps the callback thread from suspending on the channel and, unlike a coroutine per
     * event, keeps the events in the order they happened (a login's "connecting" always before its
     * "online").
     */
    private fun sendState(online:Boolean, connecting:Boolean){
        scope.trySend(ConnectionStatusRepository.ConnectionState(online, connecting))
    }
}
