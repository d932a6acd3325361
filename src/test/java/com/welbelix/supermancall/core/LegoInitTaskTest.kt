package com.welbelix.supermancall.core

import app.lego.client.LegoInitializer
import app.location.LocInfo
import com.networkbench.agent.impl.NBSAppAgent
import com.ralsavex.im.sdk.uikit.withAppUser
import com.welbelix.supermancall.core.hardware.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class LegoInitTaskTest {

    /** The start's Lego and Tingyun tasks follow the user and the location into the Lego client and the agent. */
    @Test
    fun theLoggedInUserAndTheLocationReachLegoAndTingyun() {
        LocationManager.locationState.value = LocInfo(lng = 121.5, lat = 31.2)
        try {
            // withAppUser's user has admin id 11
            withAppUser(StandIn.start().im, 5521, "管理员") {
                assertEquals("11", LegoInitializer.client!!.getUid())
                assertEquals("11", NBSAppAgent.getUserIdentifier())
                assertEquals(31.2, LegoInitializer.client!!.latitude.get(), 0.0)
            }
        } finally {
            LocationManager.locationState.value = null
        }
    }
}
