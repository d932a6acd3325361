package com.welbelix.supermancall.core

import com.welbelix.supermancall.core.user.UserManager
import kotlinx.coroutines.flow.FlowCollector
import app.lego.client.DefaultLegoClientHolder
import app.lego.client.LegoInitializer

object LegoUserIdCollector : FlowCollector<UserManager.LoginState> {
    override suspend fun emit(value: UserManager.LoginState) {
        // When logged out, userInfo is null, so a null id is passed to both holders.
        val userId = value.userInfo?.adminId?.toString()
        LegoInitializer.instance.setUserId(userId)
        DefaultLegoClientHolder.instance.setUserId(userId)
    }
}
