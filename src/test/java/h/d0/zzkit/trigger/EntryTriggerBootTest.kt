package h.d0.zzkit.trigger

import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.boot.BootManager
import com.ralsavex.zzkit.core.R
import com.ralsavex.zzkit.entry.ZZKit
import app.welsatix.registry.KitRegistry
import com.ralsavex.zzkit.core.base.DebugActivity
import com.ralsavex.zzkit.core.ui.WelsaTixActivity
import com.ralsavex.zzkit.core.ui.WelsaTixFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class EntryTriggerBootTest {

    @Test
    fun aKitSwitchedOnShowsTheFloatingEntranceWhoseClickOpensTheKitList() {
        StandIn.start()
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The boot asks the server (checkEgg), which answers "1" for this package, so the kit stays on for another 30 days.
        bootKitsInAFreshProcess()
        val month = 29L * 24 * 3600 * 1000
        val deadline = System.currentTimeMillis() + 10_000
        while (EntryManager.expiryTime < System.currentTimeMillis() + month && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("checkEgg did not switch the kit on", EntryManager.expiryTime > System.currentTimeMillis() + month)

        // The next page shown carries the floating entrance.
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val entrance = page.window.decorView.findViewById<ViewGroup>(R.id.qa_kit_contentview_id)
        assertNotNull("no floating entrance on the page", entrance)

        entrance!!.getChildAt(0).performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(WelsaTixActivity::class.java.name, started.component!!.className)

        // The kit window hosts the fragment its extra names, in 90% of the screen; back closes it.
        val kits = Robolectric.buildActivity(WelsaTixActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(kits.supportFragmentManager.findFragmentById(android.R.id.content) is WelsaTixFragment)
        assertEquals((0.9f * kits.resources.displayMetrics.heightPixels).toInt(), kits.window.attributes.height)
        kits.onBackPressed()
        assertTrue(kits.isFinishing)
        // A debug window started without a fragment class shows nothing and stays up.
        val empty = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        assertNull(empty.supportFragmentManager.findFragmentById(android.R.id.content))
        assertFalse(empty.isFinishing)
    }
}

/**
 * A fresh process (its kit registry empty) with the kit switched on earlier and not expired: the boot first reads this
 * application's settings (the kit is off), then, switched on, installs the @WelsaTix kits and asks the server (checkEgg).
 */
internal fun bootKitsInAFreshProcess() {
    EntryManager.initialized.set(false)
    ZZKit.isInitialized = false
    KitRegistry.allKits.clear()
    KitRegistry.kitsByGroup.clear()
    EntryTriggerBoot().onConfigure(BootManager.moduleConfig)
    EntryManager.saveExpiryTime(System.currentTimeMillis() + 60_000)
    EntryTriggerBoot().onConfigure(BootManager.moduleConfig)
}
