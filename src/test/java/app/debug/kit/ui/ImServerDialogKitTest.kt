package app.debug.kit.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.boot.BootManager
import com.ralsavex.zzkit.core.ui.WelsaTixActivity
import com.ralsavex.zzkit.core.ui.WelsaTixFragment
import com.welbelix.supermancall.R
import h.d0.zzkit.trigger.EntryManager
import h.d0.zzkit.trigger.EntryTriggerBoot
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

@RunWith(RobolectricTestRunner::class)
class ImServerDialogKitTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theKitListOpensTheImServerSelectorWhichStoresTheCustomHostAndPort() {
        StandIn.start()
        // The kit is switched on (not expired): the boot installs the @WelsaTix kits.
        EntryTriggerBoot().onConfigure(BootManager.moduleConfig)
        EntryManager.saveExpiryTime(System.currentTimeMillis() + 60_000)
        EntryTriggerBoot().onConfigure(BootManager.moduleConfig)

        // What the floating entrance starts.
        val intent = Intent(RuntimeEnvironment.getApplication(), WelsaTixActivity::class.java)
            .putExtra("fragment_class", WelsaTixFragment::class.java)
        val activity = Robolectric.buildActivity(WelsaTixActivity::class.java, intent).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(com.ralsavex.zzkit.core.R.id.rv_welsa_tix)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first {
            it.findViewById<TextView>(com.ralsavex.zzkit.core.R.id.item_debug_kit_name)?.text == "切换IM环境"
        }
        row.performClick()
        idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val host = dialog.findViewById<EditText>(R.id.hostInput)
        assertEquals(View.GONE, host.visibility)
        dialog.findViewById<View>(R.id.radioButtonCustom).performClick()
        assertEquals(View.VISIBLE, host.visibility)
        val confirm = dialog.findViewById<View>(R.id.confirmButton)
        // An empty host keeps the dialog open.
        confirm.performClick()
        assertTrue(dialog.isShowing)

        host.setText("im.standin.test")
        dialog.findViewById<EditText>(R.id.portInput).setText("7070")
        confirm.performClick()
        idle()

        assertFalse(dialog.isShowing)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("im_server_prefs", Context.MODE_PRIVATE)
        assertEquals("custom", prefs.getString("selected_server", null))
        assertEquals("im.standin.test", prefs.getString("custom_host", null))
        assertEquals(7070, prefs.getInt("custom_port", 0))
        EntryManager.saveExpiryTime(0)
    }
}
