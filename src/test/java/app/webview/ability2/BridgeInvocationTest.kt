package app.webview.ability2

import android.content.Context
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.IJSMethodParam
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BridgeInvocationTest {

    /** In a release build a reply with an odd params list (a key without its value) goes to the page without params. */
    @Test
    fun unpairedParamsInAReleaseBuildAreAnsweredWithoutParams() {
        assertFalse(WebContainer.isDebug)
        val replies = ArrayList<IJSMethodParam?>()
        val page = object : JsContainer {
            override val jsContainerHost: WebPageHost? = null
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
            override fun hasJsMethod(jsMethodName: String) = true
            override fun injectScript(js: String?) {}
            override fun invokeJs(methodName: String?, status: InterfaceCallbackState, param: IJSMethodParam?) {}
            override fun sendResponse(payload: String?, respParam: IJSMethodParam?) { replies.add(respParam) }
            override val url: String? = null
        }
        val call = BridgeInvocation("1", "savePicture", "test", page, InvokeParam().apply { callback = "cb" })
        call.respondWithParams(0, "ok", "filePath")
        assertEquals(1, replies.size)
        assertEquals("0", replies[0]!!.code)
    }
}
