/*
 * Keeps one FeConfig in memory, first restored from a prefs JSON cache. loadConfig refreshes it on
 * an IO coroutine, then rewrites the cache. After one success, later calls do nothing. A failure
 * is only logged, so a later call retries.
 */
package com.ralsavex.module.webview.container.buz.feconf

import app.util3.AppUtils
import app.dialog.click.FeConfigCallback
import app.webcontainer.net.WebHttp
import app.webview.misc.listeners.JsonUtils
import app.webview.misc.listeners.PrefsHolder
import com.ralsavex.module.webview.container.WebContainer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers

/**
 * FE CONFIG 管理器, 业务侧可执行 [loadConfig] 拉取配置 和 读缓存, 根据缓存执行对应的业务逻辑
 */
object FeConfigManager {

    /**
     * Null if prefs is null or nothing is cached yet. It keeps the cached value until a fetch
     * succeeds.
     */
    var config: FeConfig? = PrefsHolder.prefs?.getString("fe_config_result_cache", null)?.let {
        JsonUtils.fromJson(it, FeConfig::class.java)
    }

    @Volatile
    private var configLoaded: Boolean = false

    private val mutex = Mutex()

    private suspend fun fetchConfig(url: String) = suspendCancellableCoroutine<FeConfig> { cont ->
        WebHttp.post(url, null, FeConfigCallback(cont))
    }

    @OptIn(markerClass = [DelicateCoroutinesApi::class])
    fun loadConfig() {
        if (configLoaded) return
        GlobalScope.launch(Dispatchers.IO) {
            mutex.withLock {
                // Checked again under the lock because two callers can both pass the unlocked
                // check before either one finishes.
                if (configLoaded) return@launch
                try {
                    config = fetchConfig("https://feconf.example/feconf/app?keys=webview_common_config")
                    PrefsHolder.prefs?.edit()?.putString("fe_config_result_cache", AppUtils.toJsonSafe(config))?.apply()
                    configLoaded = true
                } catch (e: Exception) {
                    WebContainer.apmLogger.info(
                        "feConfigFailed",
                        mapOf(Pair("msg", e.message ?: "empty message"))
                    )
                }
            }
        }
    }

}
