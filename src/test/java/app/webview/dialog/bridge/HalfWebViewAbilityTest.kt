package app.webview.dialog.bridge

import android.graphics.Color
import android.view.ViewGroup
import com.ralsavex.module.dialog_style_layout.DialogStyleLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Half-screen page: a page shown in a dialog layout resizes and recolours it and sets whether a touch outside closes it. */
@RunWith(RobolectricTestRunner::class)
class HalfWebViewAbilityTest {

    @Test
    fun pageInADialogChangesItWithinTheRulesAndAFullPageIsRefused() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val page = screen.page
        fun answer(method: String, json: String) = JSONObject(page.call(method, json)!!.substringAfter("','").removeSuffix("')"))
        fun code(method: String, json: String) = answer(method, json).getString("code")

        assertEquals("当前环境不是弹窗，本方法不支持", answer("updateHalfWebView", """{"callback":"cb","wvHeightRate":0.5}""").getString("msg"))
        assertEquals("-1", code("closeOnTouchOutside", """{"callback":"cb","enabled":"0"}"""))

        // a half-screen host shows the page as the content of a dialog layout
        val parent = page.parent as ViewGroup
        parent.removeView(page)
        val dialog = DialogStyleLayout(screen.get()).apply { setContentView(page) }
        parent.addView(dialog)

        assertEquals("-1", code("updateHalfWebView", """{"callback":"cb","wvHeightRate":1.5}"""))
        assertEquals("-1", code("updateHalfWebView", """{"callback":"cb","wvWidthRate":0}"""))
        assertEquals("-1", code("updateHalfWebView", """{"callback":"cb","wvHeightRate":0.5,"wvBgColor":"nocolour"}"""))
        assertEquals(0.65f, dialog.dialogStyle.heightRatio)

        // the wv-named field wins over the old one; a colour may come without its '#'
        assertEquals("0", code("updateHalfWebView", """{"callback":"cb","wvHeightRate":0.5,"heightRate":0.9,"wvBgColor":"FF0000"}"""))
        assertEquals(0.5f, dialog.dialogStyle.heightRatio)
        assertEquals(0.65f, dialog.dialogStyle.widthRatio)
        assertEquals(Color.RED, dialog.dialogStyle.maskColor)

        assertEquals("0", code("closeOnTouchOutside", """{"callback":"cb","enabled":"0"}"""))
        assertFalse(dialog.outsideTouchable)
        assertEquals("-1", code("closeOnTouchOutside", """{"callback":"cb","enabled":"yes"}"""))
        assertFalse(dialog.outsideTouchable)
        assertEquals("0", code("closeOnTouchOutside", """{"callback":"cb","enabled":"1"}"""))
        assertTrue(dialog.outsideTouchable)
    }
}
