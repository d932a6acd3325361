package com.ralsavex.base.page

import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import app.page.dialog.LoadingDialog2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class Page : BaseActivity()

    private fun page() = Robolectric.buildActivity(Page::class.java).setup().get()

    @Test
    fun theBusyDialogShowsTheLoadingTipAndHides() {
        val page = page()
        page.setOnBusy(true)
        val dialog = ShadowDialog.getLatestDialog() as LoadingDialog2
        assertTrue(dialog.isShowing)
        assertEquals("正在加载", dialog.findViewById<TextView>(R.id.progress_text_view).text.toString())

        page.setOnBusy(false)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aDelayedBusyShowsOnlyAfterHalfASecondAndACancelableOneClosesOnBack() {
        val page = page()
        page.setOnBusyDelay(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        page.setOnBusyDelay(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(ShadowDialog.getLatestDialog())

        page.setOnBusyDelay(true, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isShowing)
    }
}
