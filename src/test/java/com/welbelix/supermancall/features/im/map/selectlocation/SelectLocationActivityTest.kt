package com.welbelix.supermancall.features.im.map.selectlocation

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.zzrouter.vo.RouteBus
import com.welbelix.supermancall.R
import im.common.ImHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.agreeToTheScene
import webview.container.bridge.idleUntil
import webview.container.bridge.rows
import webview.container.bridge.views

/** Maps (job 3): the place picker (route im/selectLocation) moves to where the engineer is, lists the places around, and hands the chosen one back. */
@RunWith(RobolectricTestRunner::class)
class SelectLocationActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun texts(row: View) = views(row).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun thePlacesAroundTheEngineerAreListedAndTheChosenOneGoesBack() {
        StandIn.start()
        ZZPrivacyUsageScene.init(app)
        idleUntil { ZZPrivacyUsageScene.initialized.get() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = ImHelper.toIntent(RouteBus().setTradeLine("im").setPageType("selectLocation").setAction("jump"), app)!!
        val activity = Robolectric.buildActivity(SelectLocationActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.right_image).performClick()
        agreeToTheScene(activity)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.99626; longitude = 116.48069; time = System.currentTimeMillis()
        })
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { rows(list).any { "望京凯德MALL" in texts(it) } }
        val shown = rows(list).map { texts(it) }
        // The centre's own address first, then the places by distance.
        assertEquals(shown.toString(), "北京市朝阳区望京街10号", shown[0][0])
        assertTrue(shown.toString(), shown.drop(1).map { it[0] }.containsAll(listOf("望京SOHO", "望京凯德MALL", "阜通地铁站")))
        assertTrue(shown.toString(), shown.none { "国家大剧院" in it })

        rows(list).first { "望京凯德MALL" in texts(it) }.performClick()
        idleUntil { activity.isFinishing }
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val extras = result.resultIntent.extras!!
        assertEquals("望京凯德MALL", extras.getString("selectLocationName"))
        assertEquals("北京市朝阳区广顺北大街33号", extras.getString("selectLocationAddress"))
        assertEquals(39.99362, extras.getDouble("selectLocationLat"), 1e-9)
        assertTrue(extras.toString(), extras.getString("selectLocationMapThumbnail") != null)
    }

    private fun rowsOf(count: Int) = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun theListsNoticesReachTheViewBelowItsHeaders() {
        val inner = rowsOf(3)
        val list = HeaderFooterRecyclerView(app).apply { setAdapter(inner) }
        val wrap = list.adapter!!
        wrap.headerViews.add(TextView(app))
        val seen = mutableListOf<Int>()
        wrap.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { seen += positionStart }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { seen += positionStart }
        })
        inner.notifyItemChanged(0)
        inner.notifyItemInserted(2)
        assertEquals(listOf(1, 3), seen)
    }

    @Test
    fun aNullAdapterClearsTheList() {
        val list = HeaderFooterRecyclerView(app).apply { layoutManager = LinearLayoutManager(app); setAdapter(rowsOf(3)) }
        val layOut = { list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 400, 400) }
        layOut()
        assertEquals(3, list.childCount)
        list.setAdapter(null)
        layOut()
        assertNull(list.wrapAdapter)
        assertEquals(0, list.childCount)
    }
}
