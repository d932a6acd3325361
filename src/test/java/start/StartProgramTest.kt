package start

import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository
import com.ralsavex.im.sdk.uikit.awaitLoginStateCollectors
import com.ralsavex.im.sdk.uikit.waitFor
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.login.LoginActivity
import com.welbelix.supermancall.features.webview.BaseWebViewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandIn
import webview.container.bridge.AppJsBridge
import java.io.File

/** The README's start command, run as it runs. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.ImServerSetting::class])
class StartProgramTest {

    /** The start waits for the login page's URL, which the page fetches in the background, and names it. */
    @Test
    fun theStartNamesTheLoginPagesUrl() {
        StartProgram().start()

        val output = File("target/start-program.txt").readText()
        assertTrue(output, output.contains("screen reached: ${LoginActivity::class.java.name}\n"))
        assertTrue(output, output.contains("web page loaded: https://m.market.example/qtapp/login?needHideHead=3"))
    }

    /** The start names the stand-in IM server, so a login on the login page it reached brings the IM session up. */
    @Test
    fun aLoginOnTheStartsLoginPageBringsImUp() {
        val im = StandIn.start().im
        val start = StartProgram().apply { start() }
        val login = start.screen as LoginActivity
        val page = login.supportFragmentManager.fragments.filterIsInstance<BaseWebViewFragment>().first { it.view != null }.webContainerLayout
        awaitLoginStateCollectors()
        try {
            // As the page's script calls it; then the main looper runs a task at a time (waitFor says why)
            (shadowOf(page.webView).getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", "up_saveLoginInfo",
                """{"callback":"cb","token":"token-5521","roleId":4,"ppu":"ppu-5521","uid":5521,"adminId":5521,"adminName":"管理员"}""")
            waitFor("IM online") { im.isOnline(5521) && ConnectionStatusRepository.connectionState.value.online }
        } finally {
            UserManager.logout()
            waitFor("IM session ended") { !im.isOnline(5521) && !ConnectionStatusRepository.connectionState.value.online }
            awaitLoginStateCollectors()
        }
    }
}
