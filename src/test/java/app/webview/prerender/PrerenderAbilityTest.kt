package app.webview.prerender

import com.ralsavex.module.webview.prerender.WebPrerender
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** Prerender: once the fetched config turns prerendering on, a page queues templates; one without a url is refused. */
@RunWith(RobolectricTestRunner::class)
class PrerenderAbilityTest {

    @After
    fun prerenderOff() = WebPrerender.setEnable(false)

    @Test
    fun pageQueuesPrerenderTasksOnceTheConfigTurnsItOn() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        // as the main screen does at its start
        WebPrerender.init(RuntimeEnvironment.getApplication())
        idleUntil { WebPrerender.isEnabled() }
        StandIn.start().http.received().last { it.path == "/api/zzoffline/getprerenderconfig" }

        val answer = JSONObject(page.call("startPreRenderTasks",
            """{"callback":"cb","tasks":[{"url":"https://m.service.example/page/qtapp/prerenderGuide","urlQuery":{"from":"list"}},{"describe":"no url"}]}""")!!
            .substringAfter("','").removeSuffix("')"))
        assertEquals("0", answer.getString("code"))
        val results = answer.getJSONObject("data").getJSONArray("result")
        assertEquals("https://m.service.example/page/qtapp/prerenderGuide?from=list", results.getJSONObject(0).getString("url"))
        assertEquals("0", results.getJSONObject(0).getString("state"))
        assertEquals("1", results.getJSONObject(1).getString("state"))
        assertEquals("添加任务失败，模版不合法", results.getJSONObject(1).getString("message"))
    }
}
