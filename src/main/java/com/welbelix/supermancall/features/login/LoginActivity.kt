/*
 * Shows the login web page in a web-view fragment, taking its URL from a local cache, a remote
 * config fetch or a built-in default. A cached URL loads at once while a fetch refreshes the cache
 * for the next launch; with no cache the page waits for the fetch. Closing while logged out
 * resumes every pending login waiter with false. Other overrides wrap the superclass calls in
 * instrumentation hooks.
 */
package com.welbelix.supermancall.features.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.R
import com.welbelix.supermancall.common.extention.await
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.webview.BaseWebViewFragment
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.config.api.CommonConfigApi
import im.common.HttpApiBuilder
import app.util.common.ToastUtil
import kotlin.coroutines.resume

private const val LOGIN_URL_CACHE_KEY = "login_url_cache_key"

@NBSInstrumented
class LoginActivity : AppCompatActivity() {
    companion object {
        const val defaultValue = "https://m.market.example/qtapp/login?needHideHead=3"
    }

    /**
     * Returns null when the response, its config map, the entry under key "2" or that entry's
     * loginUrl is missing, since each step is a safe call.
     */
    suspend fun getLoginUrl(): String? {
        return HttpApiBuilder.create(CommonConfigApi::class.java)
            .fetchCommonConfigs(mapOf("types" to "2"))
            .await()?.commonConfigMap?.get("2")?.loginUrl
    }

    /**
     * Runs before super.finish so that callers suspended on login are released with false rather
     * than left waiting after the screen closes; nothing happens when already logged in.
     */
    override fun finish() {
        if (!UserManager.loginState.value.loggedIn) {
            // 关闭登录之后需要通知登录回调还没有命中的挂起
            UserManager.loginWaiters.forEach {
                // Skips waiters that are no longer active, so none is resumed a second time.
                if (it.isActive) {
                    it.resume(false)
                }
            }
            // Cleared so a later login starts with an empty waiter list.
            UserManager.loginWaiters.clear()
        }

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.container_web)
        // 加载缓存, 拉取最新的链接写入到缓存
        val url = ToastUtil.getInstance().getString(LOGIN_URL_CACHE_KEY, null)
        // An empty cached string counts as no cache.
        if (url.isNullOrEmpty()) {
            lifecycleScope.launch {
                val loginUrl = getLoginUrl()
                // Only a fetched URL is written to the cache; the default serves this launch
                // alone.
                val finalUrl = if (loginUrl == null) {
                    defaultValue
                } else {
                    ToastUtil.getInstance().putString(LOGIN_URL_CACHE_KEY, loginUrl)
                    loginUrl
                }
                // Skips the fragment transaction if the lifecycle scope was cancelled while the
                // fetch ran.
                if (isActive) {
                    loadUrl(finalUrl)
                }
            }
        } else {
            loadUrl(url)
            // The fetched URL is not loaded now; it only replaces the cached value for the next
            // launch.
            lifecycleScope.launch {
                val loginUrl = getLoginUrl()
                if (loginUrl != null) {
                    ToastUtil.getInstance().putString(LOGIN_URL_CACHE_KEY, loginUrl)
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun loadUrl(url: String) {
        val fragment: Fragment = BaseWebViewFragment().apply {
            arguments = Bundle().apply {
                putString("browserURL", url)
            }
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Replace swaps out any fragment already in the container.
        fragmentTransaction.replace(com.ralsavex.module.pelvavan.R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
