package app.webview.keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.openPage

/** Keyboard: a page asks to hear keyboard changes and to show the soft keyboard for itself. */
@RunWith(RobolectricTestRunner::class)
class SoftInputAbilityTest {

    @Test
    fun pageShowsTheSoftKeyboardForItself() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        assertEquals("javascript:onKeyboard('0','')", page.call("setKeyboardFrameChangeCallback", """{"callback":"onKeyboard"}"""))

        assertEquals("javascript:cb('0','')", page.call("showSoftInput", """{"callback":"cb"}"""))
        val input = page.webView!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(input).isSoftInputVisible)
    }
}
