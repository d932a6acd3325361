package com.welbelix.supermancall.core.update

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.FileProvider
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.welbelix.supermancall.core.update.model.VersionInfo
import com.welbelix.supermancall.core.update.ui.UpdateDialog
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.databinding.DialogUpdateBinding
import com.welbelix.supermancall.features.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUpdateManagerTest {

    /** FileProvider's roots and AppUpdateManager's download folder are read once a process; each test's App has its own storage, which a fresh process would read. */
    @Before
    fun forgetEarlierStorageRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val folder = AppUpdateManager::class.java.getDeclaredField("apkDownloadPath\$delegate").apply { isAccessible = true }.get(null)
        folder.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(folder, "${RuntimeEnvironment.getApplication().externalCacheDir}/download/")
    }

    /** Home's start reads the update config; 9.9.0 is newer than the installed 1.0.0, so the dialog offers it, and confirming downloads the APK, checks its MD5 and hands it to the installer. */
    @Test
    fun homeOffersTheNewerReleaseAndConfirmingHandsItsApkToTheInstaller() {
        offeredUpdate().confirmButton.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var install: Intent? = null
        idleUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.also { install = it } != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.data.toString(), install!!.data.toString().endsWith("/download/supermancall_9.9.0.apk"))
        assertEquals(300 * 1024L, AppUpdateManager.getApkFile(VersionInfo("9.9.0")).length())
    }

    /** Put off on a mobile network, the offered update waits for Wi-Fi: once it comes, the APK downloads in the background and a notification offers its install. */
    @Test
    fun aPutOffUpdateDownloadsOnWifiAndNotifiesItsInstall() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, transport(NetworkCapabilities.TRANSPORT_CELLULAR))
        offeredUpdate().cancelButton.performClick()
        idleUntil { shadowOf(cm).networkCallbacks.isNotEmpty() }

        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, transport(NetworkCapabilities.TRANSPORT_WIFI))
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(cm.activeNetwork!!) }
        val notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        idleUntil { notices.getNotification(10001) != null }

        assertEquals("点击安装新版本 9.9.0", notices.getNotification(10001).extras.getString("android.text"))
        val install = shadowOf(notices.getNotification(10001).contentIntent).savedIntent
        assertEquals(AppUpdateManager.getApkFile(VersionInfo("9.9.0")).path, install.getStringExtra("apk_path"))
        assertEquals(300 * 1024L, AppUpdateManager.getApkFile(VersionInfo("9.9.0")).length())
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
    }

    /** Grey release: a grey version whose name list holds the user is offered over the newer release, unless its time window has passed. */
    @Test
    fun aGreyVersionForTheUserWinsOverTheReleaseWithinItsTime() {
        val config = StandIn.start().store.table("update").getAsJsonObject("apollo").getAsJsonObject("zhuanzhuanfe.updoor").getAsJsonObject("app_update_config")
        config.add("gray_versions", JsonParser.parseString("""[
            {"version": "9.9.5", "download_url": "https://update.example/apk/supermancall_9.9.0.apk", "update_content": "已结束的灰度", "user_name_list": ["王师傅"], "end_time": "2000-01-01 00:00:00"},
            {"version": "9.8.0", "download_url": "https://update.example/apk/supermancall_9.9.0.apk", "update_content": "灰度版本", "user_name_list": ["王师傅"]}]"""))
        UserManager.loginStateFlow.value = UserManager.LoginState(UserManager.UserInfo("token-1", "ppu-1001", 1001, 4, 1001, "王师傅"))
        try {
            assertEquals("灰度版本", offeredUpdate().versionText.text.toString())
        } finally {
            config.add("gray_versions", JsonArray())
            UserManager.logout()
        }
    }

    /** Starts Home, whose update check offers a newer version. */
    private fun offeredUpdate(): DialogUpdateBinding {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil { home.supportFragmentManager.findFragmentByTag("update_dialog") != null }
        return DialogUpdateBinding.bind((home.supportFragmentManager.findFragmentByTag("update_dialog") as UpdateDialog).requireView())
    }

    private fun transport(type: Int) = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(type) }

    /** A page's up_checkUpdate runs the started App's update SDK: it asks the update host, downloads the newer APK through the file-transfer service and opens InstallApkActivity, which hands it to the installer; a second check finds the APK downloaded and verified, and opens the installer without fetching it again. */
    @Test
    fun pageCheckDownloadsTheApkThroughTheTransferServiceAndInstallsIt() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        assertTrue(page.call("up_checkUpdate", """{"callback":"cb"}""")!!.contains("success"))

        var opened: Intent? = null
        idleUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == InstallApkActivity::class.java.name }?.also { opened = it } != null }
        val apk = File(opened!!.getStringExtra("apk_path")!!)
        assertEquals(300 * 1024L, apk.length())
        assertEquals("9.9.0", apk.parentFile!!.name)

        Robolectric.buildActivity(InstallApkActivity::class.java, opened).setup()
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertTrue(install.data.toString(), install.data.toString().endsWith("/9.9.0/supermancall_9.9.0.apk"))

        idleUntil(1_000) { false }
        val fetches = { StandIn.start().http.received().count { it.path == "/apk/supermancall_9.9.0.apk" } }
        val fetched = fetches()
        assertTrue(page.call("up_checkUpdate", """{"callback":"cb"}""")!!.contains("success"))
        var again: Intent? = null
        idleUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == InstallApkActivity::class.java.name }?.also { again = it } != null }
        assertEquals(apk.path, again?.getStringExtra("apk_path"))
        assertEquals(fetched, fetches())
    }
}
