package app.welsatix.kits

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.zpm.heat.ui.HeatConfigHelper
import app.zpm.heat.ui.ZpmHeatKit
import zpm.visible.kit.AndroidKitGroup
import zpm.visible.kit.LogKitGroup
import zpm.visible.kit.ZpmVisibleKit
import com.ralsavex.zpm.ZPMPage
import com.ralsavex.zpm.zpmheat.ZPMHeatManager
import com.ralsavex.zzkit.core.ui.WelsaTixActivity
import com.ralsavex.zzkit.core.ui.WelsaTixAdapter
import com.ralsavex.zzkit.core.ui.WelsaTixFragment
import h.d0.zzkit.trigger.EntryManager
import h.d0.zzkit.trigger.bootKitsInAFreshProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandIn

/** A page carrying its ZPM page id, as the app's tracked pages do. */
@ZPMPage(id = "3141")
class HeatPage : FragmentActivity()

/** The kits that work on the page under the kit list: the heat map and the ZPM marks. */
@RunWith(RobolectricTestRunner::class)
class PageKitsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertTrue(what, done())
    }

    /** What the floating entrance starts, over the page (which pauses, then stops). */
    private fun openKitList(page: ActivityController<HeatPage>): RecyclerView {
        page.pause()
        val intent = Intent(RuntimeEnvironment.getApplication(), WelsaTixActivity::class.java)
            .putExtra("fragment_class", WelsaTixFragment::class.java)
        val list = Robolectric.buildActivity(WelsaTixActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(com.ralsavex.zzkit.core.R.id.rv_welsa_tix)
        page.stop()
        idle()
        return layOut(list)
    }

    private fun layOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        return list
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Back from the kit list to the page, which restarts. */
    private fun backToPage(list: RecyclerView, page: ActivityController<HeatPage>) {
        (list.context as WelsaTixActivity).finish()
        page.restart().resume()
        idle()
    }

    /** The row of a kit (found by class: two kits are named 扫描二维码). */
    private fun kitRow(list: RecyclerView, kit: Class<*>): View =
        list.findViewHolderForAdapterPosition((list.adapter as WelsaTixAdapter).items.indexOfFirst { kit.isInstance(it) })!!.itemView

    @Test
    fun theHeatMapKitShowsThePagesHeatWhichTheBasicInfoScanAndJumpKitsReach() {
        val standIn = StandIn.start()
        bootKitsInAFreshProcess()
        val page = Robolectric.buildActivity(HeatPage::class.java).setup()
        idle()

        // The heat map switch, turned on in the kit list, puts its floating panel on the page.
        var list = openKitList(page)
        kitRow(list, ZpmHeatKit::class.java).performClick()
        backToPage(list, page)
        val refresh = page.get().findViewById<View>(com.ralsavex.zzkit.tool.zz.base.R.id.refresh)

        // Its refresh fetches the page's heat (yesterday, by section) from the server and draws it.
        refresh.performClick()
        waitFor("the page's heat did not arrive") { HeatConfigHelper.heatInfoCache.containsKey("3141") && ZPMHeatManager.heatEnabled }
        // Each section's shade spans the clicks (PV + UV) between the first and the last: 50 -> 230, 15 -> 50.
        assertEquals(230, ZPMHeatManager.sectionHeatMap["12"]!!.colorAlpha)
        assertEquals(50, ZPMHeatManager.sectionHeatMap["13"]!!.colorAlpha)
        // Its filter dialog: with no versions listed, the version arrows leave it open.
        page.get().findViewById<View>(com.ralsavex.zzkit.tool.zz.base.R.id.enableZPMHeat).performClick()
        val filter = ShadowDialog.getLatestDialog()
        filter.findViewById<View>(com.ralsavex.zzkit.tool.zz.base.R.id.tv1).performClick()
        filter.findViewById<View>(com.ralsavex.zzkit.tool.zz.base.R.id.tv2).performClick()
        assertTrue(filter.isShowing)
        filter.findViewById<View>(com.ralsavex.zzkit.tool.zz.base.R.id.cancelButton).performClick()

        // Basic info shows the page the heat map is on, and the proxy the app goes through.
        list = openKitList(page)
        assertEquals("3141\n是否使用代理 ：true\n主机名 ：127.0.0.1    端口 ：${standIn.http.port()}",
            kitRow(list, BasicInfoKit::class.java).findViewById<TextView>(com.ralsavex.zzkit.core.R.id.item_debug_kit_name).text)
        // Scanning a code releases the heat map; opening an address redraws it on the page.
        kitRow(list, ScanQrCodeKit::class.java).performClick()
        assertFalse(ZPMHeatManager.heatEnabled)
        kitRow(list, AddressJumpKit::class.java).performClick()
        assertTrue(ZPMHeatManager.heatEnabled)
        assertEquals("3141", ZPMHeatManager.currentPage!!.id)

        // Switched off, the panel leaves the page and the heat map closes.
        kitRow(list, ZpmHeatKit::class.java).performClick()
        idle()
        assertNull(page.get().findViewById(com.ralsavex.zzkit.tool.zz.base.R.id.refresh))
        assertFalse(ZPMHeatManager.heatEnabled)
        EntryManager.saveExpiryTime(0)
    }

    @Test
    fun theLogGroupOpensToTheZpmSwitchWhosePanelMarksThePageAndItsSections() {
        StandIn.start()
        bootKitsInAFreshProcess()
        val page = Robolectric.buildActivity(HeatPage::class.java).setup()
        idle()

        // The log group opens to its kits: the ZPM switch and the (empty) Android group.
        var list = openKitList(page)
        kitRow(list, LogKitGroup::class.java).performClick()
        layOut(list)
        assertEquals("Android(0)", kitRow(list, AndroidKitGroup::class.java)
            .findViewById<TextView>(com.ralsavex.zzkit.core.R.id.item_debug_kit_name).text)
        kitRow(list, ZpmVisibleKit::class.java).performClick()
        backToPage(list, page)

        // Its panel on the page marks the page's id and level, and says the page has no sections.
        val decor = page.get().window.decorView
        val panel = views(decor).first { it is TextView && it.text == "ZPM" }
        (panel.parent as View).performClick()
        val marks = views(decor.findViewById(com.ralsavex.zpm.visible.R.id.zpm_visible_root_view))
        assertEquals(listOf("PageId=3141，level=0", "没有找到 Section 信息"), marks.mapNotNull { (it as? TextView)?.text?.toString() })

        // Switched off, the panel leaves the page; the group closes again.
        list = openKitList(page)
        kitRow(list, ZpmVisibleKit::class.java).performClick()
        kitRow(list, LogKitGroup::class.java).performClick()
        idle()
        assertTrue(views(decor).none { it is TextView && it.text == "ZPM" })
        EntryManager.saveExpiryTime(0)
    }
}
