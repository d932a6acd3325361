package com.ralsavex.im.sdk.uikit

import h.d0.im.listener.LoginListener
import com.ralsavex.im.sdk.core.proxy.LoginProxy
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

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
     * Sending from a new coroutine keeps the callback thread from suspending on the channel.
     */
    private fun sendState(online:Boolean, connecting:Boolean){
        scope.launch {
            scope.send(ConnectionStatusRepository.ConnectionState(online, connecting))
        }
    }
}
