package com.welbelix.supermancall.core.hardware.location

import app.location.LocInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The device's last known location: the location listeners write locationState, the rest of the
 * app reads locationFlow (null until a first fix).
 */
object LocationManager {
    @JvmField
    val instance = this

    val locationState = MutableStateFlow<LocInfo?>(null)

    val locationFlow: StateFlow<LocInfo?> = locationState.asStateFlow()
}
