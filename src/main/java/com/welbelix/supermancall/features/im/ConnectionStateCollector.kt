/*
 * A singleton flow collector that keeps the IM session in step with each emitted login state. A
 * logged-in state with user info starts an IM login only when the connection repository reports
 * neither online nor connecting; any other state starts a logout. Both calls are launched in
 * ImEventRegistrar.scope, so emit returns without waiting for them.
 */
package com.welbelix.supermancall.features.im

import android.content.Context
import app.im.notify.ImEventRegistrar
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.user.UserManager
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository
import com.ralsavex.im.sdk.uikit.ImUiKit
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 根据用户登录状态登录或退出 IM
 */
object ConnectionStateCollector : FlowCollector<UserManager.LoginState> {
    override suspend fun emit(value: UserManager.LoginState) {

        val userInfo = value.userInfo

        // loggedIn true with null userInfo takes the logout branch.
        if (value.loggedIn && userInfo != null) {
            val statusRepository = ConnectionStatusRepository
            // Reads the current snapshot, not a stream.
            val connectionState = statusRepository.connectionState.value
            // 未连接且不在连接中时才发起登录
            if (!connectionState.online && !connectionState.connecting) {
                val uid = userInfo.uid
                val ppu = userInfo.ppu
                // The IM server is the one the debug kit's IM server setting names ("custom");
                // otherwise the SDK's own list is used.
                val prefs = App.getContext().getSharedPreferences("im_server_prefs", Context.MODE_PRIVATE)
                // A missing key defaults to "online", so only an explicit "custom" selects the
                // stored host and port.
                val custom = prefs.getString("selected_server", "online") == "custom"
                val host: String? = if (custom) prefs.getString("custom_host", null) else null
                // Outside custom mode host and port are null; in custom mode a missing port reads
                // as 0 and a missing host as null.
                val port: Int? = if (custom) prefs.getInt("custom_port", 0) else null
                ImEventRegistrar.scope.launch {
                    ImUiKit.login(ppu, uid, host, port, "superman call")
                }
            }
        } else {
            // Logout is launched on every logged-out emission, whatever the connection state.
            ImEventRegistrar.scope.launch {
                ImUiKit.logout()
            }
        }
    }
}
