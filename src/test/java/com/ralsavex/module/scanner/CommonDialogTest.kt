package com.ralsavex.module.scanner

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {

    @Test
    fun aShownDialogComesBackWithItsTextsWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CommonDialog.create("未识别到二维码", "请换一张图片", "知道了", false, Gravity.START) { it.dismiss() }
            .show(controller.get().supportFragmentManager, "scanner_qrcode_no_qrcode")
        controller.get().supportFragmentManager.executePendingTransactions()

        controller.recreate()

        val dialog = controller.get().supportFragmentManager.findFragmentByTag("scanner_qrcode_no_qrcode") as CommonDialog
        val view = dialog.requireView()
        assertEquals("请换一张图片", view.findViewById<TextView>(R.id.scanner_dialog_content_text).text.toString())
        view.findViewById<TextView>(R.id.scanner_dialog_operate_btn).performClick()
        controller.get().supportFragmentManager.executePendingTransactions()
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("scanner_qrcode_no_qrcode"))
    }
}
