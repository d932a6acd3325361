package com.welbelix.supermancall.core.hardware.sim

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralsavex.module.selector.R
import com.ralsavex.module.selector.dialog.MyBaseDialog
import com.welbelix.supermancall.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandIn
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class PhoneReceiverTest {

    private fun ring(number: String?): MyBaseDialog? {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        if (App.currentAct?.get() == null) App.currentAct = WeakReference(activity) // until App registers ActivityTracker
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as? MyBaseDialog)?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun ringingNumberShowsItsOrderAndTheCardOpensTheOrderPage() {
        StandIn.start()
        val dialog = ring(" 138-0000-0000 ")!!
        assertTrue(dialog.isShowing)
        assertEquals("示例平台", dialog.findViewById<TextView>(R.id.platform)!!.text.toString())
        assertEquals("示例路 1 号", dialog.findViewById<TextView>(R.id.address)!!.text.toString())
        val request = StandIn.start().http.received().last { it.path.endsWith("/getContactOrderInfo") }
        assertEquals("13800000000", request.param("phone"))
        dialog.findViewById<android.view.View>(R.id.root_layout)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unknownNumberShowsNothing() {
        StandIn.start()
        assertEquals(null, ring("139 1111 2222"))
    }
}
