package dialog.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralsavex.uilib.dialog.R
import com.ralsavex.uilib.dialog.module.CountDownPopDialog
import com.ralsavex.uilib.dialog.page.DialogFragmentV2
import dialog.builder.DialogData2
import dialog.builder.DialogStyle2
import h.d0.v.dialog.model.DialogEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogShowerTest {

    private fun show(
        activity: FragmentActivity, type: String?, codes: MutableList<Int>,
        config: DialogData2<*> = DialogData2<Array<String>>().apply { data = arrayOf("保存图片", "分享") }
    ): DialogFragmentV2? {
        val shower = DialogShower()
        shower.dialogType = type
        shower.config = config
        shower.windowStyle = DialogStyle2().apply { theme = 1 }
        shower.eventListener = object : DialogEventListener<Any>() {
            override fun onEvent(event: DialogEvent) {
                codes += event.code
            }
        }
        val host = shower.show(activity.supportFragmentManager) as DialogFragmentV2?
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun bottomMenuShowsItsItemsAndReportsTheTappedOneAndCancelAsTheItemCount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val codes = mutableListOf<Int>()
        val host = show(activity, "BottomSingleSelectMenuDialog", codes)!!

        val bottom = host.rootLayout.findViewById<View>(R.id.bottom_layout)
        assertEquals(View.VISIBLE, bottom.visibility)
        val list = host.rootLayout.findViewById<RecyclerView>(R.id.bottom_menu_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.rootLayout.findViewById<View>(R.id.bottom_menu_cancel).performClick()

        assertEquals(listOf(1, 2), codes)
    }

    @Test
    fun anUnregisteredOrBlankTypeShowsNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val codes = mutableListOf<Int>()
        assertNull(show(activity, "noSuchDialog", codes))
        assertNull(show(activity, " ", codes))
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun theTwoButtonDialogShowsItsTitleAndButtonsAndTheRightOneReportsAndDismisses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val codes = mutableListOf<Int>()
        val config = DialogData2<Any>().apply { name = "确定删除这张图片吗"; data = "删除后无法恢复"; args = arrayOf("取消", "删除") }
        val host = show(activity, "titleContentLeftAndRightTwoBtnType", codes, config)!!

        val root = host.rootLayout
        assertEquals("确定删除这张图片吗", root.findViewById<TextView>(R.id.common_dialog_title_text).text.toString())
        assertEquals("删除后无法恢复", root.findViewById<TextView>(R.id.common_dialog_content_text).text.toString())
        assertEquals("取消", root.findViewById<TextView>(R.id.common_dialog_operate_one_btn).text.toString())
        val right = root.findViewById<TextView>(R.id.common_dialog_operate_two_btn)
        assertEquals("删除", right.text.toString())
        right.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1002), codes)
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }

    /** The style's canceledOnTouchOutside, true by default, lets a tap on the background close the dialog. */
    @Test
    fun aTapOnTheBackgroundClosesADialogThatIsCanceledOnTouchOutside() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = show(activity, "BottomSingleSelectMenuDialog", mutableListOf())!!

        host.dialogBg.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }

    /** The count-down pop shows its old price, in yuan, with one "¥". */
    @Test
    fun theCountDownPopShowsTheOldPriceWithOneYuanSign() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val config = DialogData2<CountDownPopDialog.CountDownPopParams>().apply {
            data = Gson().fromJson("""{"title":"限时券","price":"100","oldPrice":"120"}""", CountDownPopDialog.CountDownPopParams::class.java)
        }
        val host = show(activity, "countDownPopDialog", mutableListOf(), config)!!

        assertEquals("¥1.20", host.rootLayout.findViewById<TextView>(R.id.countdown_tv_old_price).text.toString())
    }
}
