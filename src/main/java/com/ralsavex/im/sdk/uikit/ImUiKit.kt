/*
 * Holds the process-wide kit setup (application, config, debug flag) and runs login and logout.
 * Each sends its request through the login proxy, then suspends on the shared connection-state
 * flow until the state settles. Config must be assigned before login, or login returns false.
 * Logout cancels the connection, waits until the state is offline, then clears stored messages and
 * conversations.
 */
package com.ralsavex.im.sdk.uikit

import android.app.Application
import com.ralsavex.im.sdk.core.model.LoginParams
import com.ralsavex.im.sdk.uikit.conservation.ImUiKitDatabase
import im.common.ImHelper
import app.im.ui.factory.ItemViewFactory
import app.im.user.cache.UserInfoSource
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.first

object ImUiKit {
    data class Config(
        val clientType: Int,
        val versionName: String,
        val deviceId: String,
        val userRemoteDataSource: UserInfoSource,
        val quickReplyInputPanelProvider: ItemViewFactory?,
        val videoUploadSign: String?,
    )

    /**
     * Delegates.notNull throws IllegalStateException if this is read before it is assigned.
     */
    var debug: Boolean by Delegates.notNull()

    lateinit var application: Application

    lateinit var config: Config

    /**
     * Login reads deviceId, versionName and clientType from config, so it checks this first.
     */
    fun checkInitState() = ::config.isInitialized

    suspend fun login(
        ppu: String,
        uid: Long,
        ip: String?,
        port: Int?,
        connectDescription: String?,
    ): Boolean {
        if (!checkInitState()) return false
        // A uid of 0 passes; only negative values are rejected.
        if (ppu.isEmpty() || uid < 0) return false

        val connectionState = ConnectionStatusRepository.connectionState
        val initState = connectionState.value
        // An existing session counts as success, and no new request is sent.
        if (initState.online) return true
        try {
            // If an attempt is already connecting, no second request is sent, and this call waits
            // on that attempt.
            if (!initState.connecting) {
                val builder = LoginParams.createBuilder()
                builder.params.setPpu(ppu)
                builder.params.setUid(uid)
                builder.params.setDeviceId(config.deviceId)
                builder.params.setIp(ip)
                // A null port is sent as 0.
                builder.params.setPort(port ?: 0)
                builder.params.setClientVersion(config.versionName)
                builder.params.setClientType(config.clientType)
                builder.params.setConnectDescription(connectDescription)
                val params = builder.params
                ImHelper.getLoginProxy().login(params, null)
            }
            // Wait for the connection attempt to start, then for it to finish (a collector that
            // runs late may only see it online: the state flow keeps just the latest value)
            connectionState.first { it.connecting || it.online }
            // The result is whether the settled state is online. For example, connecting followed
            // by a state that is neither connecting nor online returns false.
            val result = connectionState.first { !it.connecting }
            return result.online
        } catch (e: Exception) {
            // Drop the half-finished login
            ImHelper.getLoginProxy().cancel()
        }
        return false
    }

    suspend fun logout() {
        val connectionState = ConnectionStatusRepository.connectionState
        val initState = connectionState.value
        // When already idle, nothing is cancelled and stored data is kept.
        if (initState.connecting || initState.online) {
            ImHelper.getLoginProxy().cancel()
            connectionState.first { !it.online }
            val imUiKitRoomDatabase = ImUiKitDatabase.get(application)

            imUiKitRoomDatabase.conversationMsgDao().deleteAll()
            imUiKitRoomDatabase.conversationDao().deleteAll()
        }
    }
}
