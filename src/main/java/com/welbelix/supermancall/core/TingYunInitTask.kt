package com.welbelix.supermancall.core

import com.welbelix.supermancall.core.user.UserManager

class TingYunInitTask {

    /**
     * Suspends for as long as the login flow is collected.
     */
    suspend fun run() {
        UserManager.loginState.collect(TingYunUserCollector)
    }
}
