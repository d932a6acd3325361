package com.welbelix.supermancall.core

import com.welbelix.supermancall.core.hardware.location.LocationManager
import com.welbelix.supermancall.core.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LegoInitTask {

    /**
     * Each collect runs in its own coroutine so one suspending collection does not block the
     * other.
     */
    fun run(scope: CoroutineScope) {
        scope.launch {
            UserManager.loginState.collect(LegoUserIdCollector)
        }
        scope.launch {
            LocationManager.locationFlow.collect(LegoLocationCollector)
        }
    }
}
