package app.welsatix.metric

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.boot.BootManager
import com.ralsavex.zzkit.core.R
import com.ralsavex.zzkit.core.ui.WelsaTixActivity
import com.ralsavex.zzkit.core.ui.WelsaTixFragment
import h.d0.zzkit.trigger.EntryManager
import h.d0.zzkit.trigger.EntryTriggerBoot
import im.common.HttpApiBuilder
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class MetricTraceKitTest {

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(what, done())
    }

    @Test
    fun aPinyinSearchFindsTheMetricSwitchWhichJoinsAndLeavesTheAnalysis() {
        val data = StandIn.start().store.table("ui")
        // The kit is switched on (not expired): the boot installs the @WelsaTix kits.
        EntryTriggerBoot().onConfigure(BootManager.moduleConfig)
        EntryManager.saveExpiryTime(System.currentTimeMillis() + 60_000)
        EntryTriggerBoot().onConfigure(BootManager.moduleConfig)

        val intent = Intent(RuntimeEnvironment.getApplication(), WelsaTixActivity::class.java)
            .putExtra("fragment_class", WelsaTixFragment::class.java)
        val activity = Robolectric.buildActivity(WelsaTixActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // "反查" reads "fancha": only the metric kit's name matches it.
        activity.findViewById<EditText>(R.id.et_search).setText("fancha")
        val results = activity.findViewById<RecyclerView>(R.id.rv_search_result)
        waitFor("the search showed no results") { results.visibility == View.VISIBLE }
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        results.layout(0, 0, 1080, results.measuredHeight)
        assertEquals(1, results.adapter!!.itemCount)
        val row = results.getChildAt(0)
        assertEquals("Metric 反查开关", row.findViewById<TextView>(R.id.item_debug_kit_name).text)

        // The switch takes the new state at once; a refusal (or no answer) puts it back with a toast.
        val http = (HttpApiBuilder.retrofit.callFactory() as OkHttpClient).dispatcher()
        row.performClick()
        waitFor("the switch did not join the metric analysis") {
            data.get("metricJoined")?.asBoolean == true && http.runningCallsCount() == 0
        }
        assertTrue(MetricTraceKit.enabled)
        row.performClick()
        waitFor("the switch did not leave the metric analysis") {
            data.get("metricJoined")?.asBoolean == false && http.runningCallsCount() == 0
        }
        assertFalse(MetricTraceKit.enabled)
        assertEquals(0, ShadowToast.shownToastCount())
        EntryManager.saveExpiryTime(0)
    }
}
