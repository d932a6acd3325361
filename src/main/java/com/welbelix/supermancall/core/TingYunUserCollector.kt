package com.welbelix.supermancall.core

import com.networkbench.agent.impl.NBSAppAgent
import com.welbelix.supermancall.core.user.UserManager
import kotlinx.coroutines.flow.FlowCollector

object TingYunUserCollector : FlowCollector<UserManager.LoginState> {
    override suspend fun emit(value: UserManager.LoginState) {
        // A logged-out state passes a null identifier to the agent.
        val userId = value.userInfo?.adminId?.toString()
        NBSAppAgent.setUserIdentifier(userId)
    }
}
