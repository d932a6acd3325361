/*
 * Keeps a per-URL map of timestamps, parsed lazily from the "full_write_cookie_time" preference as
 * JSON and written back to it as JSON. Reads and the snapshot taken for saving both hold `lock`,
 * so any code that changes the map should hold it too. The minimum interval comes from remote
 * config, with a default of 120 seconds.
 */
package com.ralsavex.module.webview.container.buz.cookie

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.feconf.FeConfigManager
import app.webview.misc.listeners.JsonUtils
import app.webview.misc.listeners.PrefsHolder
import java.util.HashMap

internal object CookieFullWriteCheck {
    /**
     * Built on first access. If the preference is missing or parsing gives null, the map starts
     * empty.
     */
    val fullWriteTimeCaches: HashMap<String, Long> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val timeInfo =
            PrefsHolder.prefs?.getString("full_write_cookie_time", null)

        val type = object : TypeToken<HashMap<String, Long>>() {}.type
        JsonUtils.fromJson(timeInfo, type)
            ?: HashMap()
    }
    val lock = Any()

    /**
     * Example: a config value of "30.5" becomes 30.5, then 30, then 30000 ms. A missing or
     * non-numeric value gives 120 * 1000 = 120000 ms.
     */
    val fullWriteCookieMinIntervalMillis: Long
        get() = (FeConfigManager.config?.fullWriteCookieMinIntervalSec?.toDoubleOrNull()?.toLong()
            ?: 120) * 1000

    /**
     * Returns 0 for a null URL, for a URL with no entry, and for any thrown error, which is logged
     * first.
     */
    fun getLastFullWriteCookieTime(url: String?): Long = try {
        if (url == null) 0
        else synchronized(lock) {
            fullWriteTimeCaches[url]
        } ?: 0
    } catch (e: Throwable) {
        WebContainer.apmLogger.warn("get_last_full_write_cookie_time_err", "msg", e.message ?: "unknown")
        0L
    }

    @WorkerThread
    internal fun updateFullWriteCookieTime() {
        // Copying under the lock lets the JSON encoding walk a stable map while other threads keep
        // using the original.
        val cachesCopy = synchronized(lock) {
            HashMap(fullWriteTimeCaches)
        }
        val info = JsonUtils.toJson(cachesCopy)
        PrefsHolder.prefs?.edit()?.putString("full_write_cookie_time", info)?.apply()
    }

}
