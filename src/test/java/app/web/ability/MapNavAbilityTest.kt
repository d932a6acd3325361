package app.web.ability

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbelix.supermancall.features.updateaddress.AddressDialogNew
import com.welbelix.supermancall.features.updateaddress.UpdateAddressInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.AppJsBridge
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Address update (job 6): the page hands its visit info to the edit screen, the area is picked level by level, and the edited info comes back to the page. */
@RunWith(RobolectricTestRunner::class)
class MapNavAbilityTest {

    private fun rows(list: RecyclerView): List<TextView> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    /** Waits for the picker to list [names], then taps the row named [pick]. */
    private fun pick(list: RecyclerView, names: List<String>, pick: String) {
        idleUntil { rows(list).map { it.text.toString() } == names }
        assertEquals(names, rows(list).map { it.text.toString() })
        rows(list).first { it.text.toString() == pick }.performClick()
    }

    @Test
    fun theAreaPickedOnTheEditScreenComesBackToThePage() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", "up_modifySmInfo",
            """{"callback":"cb","sm_order_no":"SM100","province":"北京市","provinceId":"110000","address":"中关村大街1号"}""")
        idleUntil { shadowOf(screen.get()).peekNextStartedActivityForResult() != null }
        val started = shadowOf(screen.get()).nextStartedActivityForResult

        val edit = Robolectric.buildActivity(UpdateAddressInfoActivity::class.java, started.intent).setup().get()
        // The screen's rows: title bar, the area (a tap opens the picker), the detail address, the confirm button.
        val rows = edit.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val area = rows.getChildAt(1) as TextView
        area.performClick()
        idleUntil { edit.supportFragmentManager.findFragmentByTag("AddressDialogNew") != null }
        val list = (edit.supportFragmentManager.findFragmentByTag("AddressDialogNew") as AddressDialogNew).mBind.addressList
        pick(list, listOf("北京市", "上海市", "广东省"), "广东省")
        pick(list, listOf("广州市", "深圳市"), "深圳市")
        pick(list, listOf("南山区"), "南山区")
        idleUntil { area.text.toString() == "广东省\n深圳市\n南山区\n" }
        assertEquals("广东省\n深圳市\n南山区\n", area.text.toString())
        rows.getChildAt(3).performClick()

        val result = shadowOf(edit)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(screen.get()).receiveResult(started.intent, result.resultCode, result.resultIntent)
        idleUntil { web.lastEvaluatedJavascript !== before }
        val answer = web.lastEvaluatedJavascript
        listOf("SM100", "广东省", "深圳市", "南山区", "中关村大街1号").forEach { assertTrue(answer, answer.contains(it)) }
    }
}
