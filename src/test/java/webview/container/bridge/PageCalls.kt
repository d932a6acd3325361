package webview.container.bridge

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.privacy.permission.R as PrivacyR
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.welbelix.supermancall.features.splash.SplashActivity
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import h.b0.c.b.k.permission.PermissionRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.time.Duration

/** The app holds the whitelist it fetched (as after an earlier start); without it the pages and their calls are refused. */
fun fetchWhitelist() {
    val fetched = CountDownLatch(1)
    WhiteListManager.instance.updateWhitelist(object : WhiteListManager.AuthCallback {
        override fun onError() = fetched.countDown()
        override fun onSuccess() = fetched.countDown()
        override fun onFailed() = fetched.countDown()
        override fun onFrequently() = fetched.countDown()
    })
    fetched.await(30, TimeUnit.SECONDS)
}

/** A view and all views below it. */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** Lays a list out on a phone-sized screen and returns the rows it shows. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Opens a page in the app's web screen, as a route to it would; the screen's controller drives its lifecycle. */
fun openScreen(url: String): ActivityController<BaseWebViewActivity> {
    fetchWhitelist()
    val intent = Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity::class.java).putExtra("browserURL", url)
    return Robolectric.buildActivity(BaseWebViewActivity::class.java, intent).setup()
}

val ActivityController<BaseWebViewActivity>.page: WebContainerLayout get() = get().webFragment!!.webContainerLayout

fun openPage(url: String): WebContainerLayout = openScreen(url).page

/** The program's start as a user allows it: the launcher asks for the basic permissions, which are granted. */
fun startAllowed() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionRegistry.permissionRules.permissions!!.map { it.permission }.toTypedArray())
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    idleUntil { splash.isFinishing }
}

/** Runs the main looper until [done] or the time is up. */
fun idleUntil(millis: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** A usage scene asked of the user first (once), as [page] starts its handler: the user agrees. */
fun agreeToTheScene(page: android.app.Activity) {
    idleUntil(1_000) { false }
    val intent = shadowOf(page).nextStartedActivity ?: return
    val handler = Robolectric.buildActivity(ResultHandlerActivity::class.java, intent).setup().get()
    idleUntil(1_000) { false }
    (handler.supportFragmentManager.fragments.last() as DialogFragment).requireView()
        .findViewById<View>(PrivacyR.id.privacy_dialog_operate_two_btn).performClick()
    idleUntil(1_000) { false }
}

/**
 * Calls the bridge's JS interface as the page's script would and returns the last script the
 * container evaluates in the page in answer (null if none comes within [millis]).
 */
fun WebContainerLayout.call(method: String, json: String, version: String = "v1", millis: Long = 30_000): String? {
    val page = shadowOf(webView)
    val before = page.lastEvaluatedJavascript
    (page.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd(version, method, json)
    idleUntil(millis) { page.lastEvaluatedJavascript !== before }
    idleUntil(200) { false }
    return page.lastEvaluatedJavascript.takeIf { it !== before }
}
