package resource.interceptor

import android.graphics.drawable.BitmapDrawable
import android.view.View
import app.webcache.path.OfflinePackagePaths
import app.webcache.path.WebOfflinePaths
import app.webview.offline.OfflineManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage
import java.io.File

/** Offline packages and skeletons: the container serves pages from its packages, keeps them up to date and shows skeletons. */
@RunWith(RobolectricTestRunner::class)
class ResourceInterceptorTest {

    @Test
    fun pagesAreServedFromInstalledPackagesUnsignedNewOnesRefusedAndSkeletonsShown() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        // The package qtapp 2, installed (and verified) before; the paths were fixed by the first app of this JVM.
        File(WebOfflinePaths.localResourceDir, "qtapp/2/m.service.example/page/qtapp").apply { mkdirs() }
            .resolve("app.js").writeText("window.qtapp = {ready: true};")
        File(OfflinePackagePaths.configPath).apply { parentFile!!.mkdirs() }
            .writeText("""[{"bizid":"qtapp","ver":"2","name":"qtapp","baseVersion":"2","offlinePath":["m.service.example/page/qtapp/"]}]""")
        val client = shadowOf(page.webView).webViewClient
        val script = "https://m.service.example/page/qtapp/app.js"

        // the first request finds no package loaded yet and starts the update
        assertNull(client.shouldInterceptRequest(page.webView, script))
        val stand = StandIn.start().http
        idleUntil { stand.received().any { it.path == "/pkg/shopapp/1.base.zip" } }
        idleUntil { !OfflineManager.InstanceHolder.instance.packageUpdater.updating }
        // the skeleton images come in beside the packages; a page opened while they load shows none
        idleUntil { !OfflineManager.InstanceHolder.instance.skeletonUpdater.loading }

        // the new package is fetched but, unsigned, not unpacked; the installed one is kept
        assertEquals("[shopapp]", stand.received().last { it.path == "/api/offline/getofflinepkg" }.param("bizid"))
        assertFalse(File(WebOfflinePaths.localResourceDir, "shopapp/1").exists())
        assertNull(client.shouldInterceptRequest(page.webView, "https://m.shop.example/page/index.html"))
        val served = client.shouldInterceptRequest(page.webView, script)!!
        assertEquals("window.qtapp = {ready: true};", served.data.bufferedReader().readText())
        assertEquals("application/x-javascript", served.mimeType)

        // the same update brought the skeleton config: a page it names shows its skeleton until the page closes it
        val detail = openPage("https://m.service.example/page/qtapp/orderDetail?id=5001")
        val skeleton = detail.skeletonView!!
        idleUntil { skeleton.drawable is BitmapDrawable }
        assertEquals(View.VISIBLE, skeleton.visibility)
        assertEquals("javascript:cb('0','')", detail.call("closeSkeleton", """{"callback":"cb"}"""))
        idleUntil { skeleton.visibility == View.GONE }
        assertEquals(View.GONE, skeleton.visibility)
    }
}
