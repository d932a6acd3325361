/*
 * Writes cookie data into the WebView CookieManager, then flushes and logs the result. It either
 * writes every value, or writes only values that differ from a previously seen cookie string.
 * flushCookieIfNeed picks the mode from per-host timestamps kept in CookieFullWriteCheck. It then
 * merges shared props with each domain's values, drops unchanged entries, formats each cookie with
 * joinCookieAttributes and sets it on that domain's URL. parseCookieString turns the old cookie
 * string and PPU values into maps for comparison. A full write stores its time under
 * CookieFullWriteCheck.lock and then persists it on an IO coroutine.
 */
package com.ralsavex.module.webview.container.buz.cookie

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import app.webview.cookie4.CookieUrlData
import app.webview.misc.listeners.ForbiddenPageHandler
import app.util3.AppUtils
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.feconf.FeConfigManager
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the single instance comes from Holder and is exposed as INSTANCE.
 */
class WebCookieManager private constructor() {

    companion object {
        @JvmField
        val INSTANCE = Holder.instance

        /**
         * 在后台协程中提前读取一次Cookie，预热CookieManager。
         */
        @JvmStatic
        fun preheat() {
            // Runs without waiting on an IO coroutine. runCatching discards any failure and the
            // cookie read is never used, so the only effect is that the first CookieManager access
            // happens off the caller's thread.
            CoroutineScope(Dispatchers.IO).launch {
                runCatching {
                    CookieManager.getInstance().getCookie("https://m.shop.example")
                }
            }
        }
    }

    private object Holder {
        val instance = WebCookieManager()
    }

    /**
     * 写入Cookie：非全量写入时，只写值有变化的Cookie。
     */
    fun flushCookieIfNeed(
        context: Context,
        url: String?,
        hierarchicalPath: String,
        newestUri: Uri?,
        domainCookieValues: List<CookieUrlData>,
        props: Map<String, String>,
        isMember: Boolean,
    ) {
        val setCookieStartMillis = System.currentTimeMillis()
        val cookieManager = CookieManager.getInstance().also {
            it.setAcceptCookie(true)
        }
        val globalHost = newestUri?.host
        // The host key is the first whitelist entry that the page host ends with, e.g. page host
        // a.b.example matches entry b.example. It is null when there is no uri, no whitelist or no
        // match.
        val host = WhiteListManager.instance.cookieValidator.whitelist?.toList()
            ?.firstOrNull {
                globalHost?.endsWith(it) == true
            }

        // 是否需要全量写Cookie
        val isFullWriteCookie = try {
            val minIntervalMillis = CookieFullWriteCheck.fullWriteCookieMinIntervalMillis
            val lastSetCookieMillis = CookieFullWriteCheck.getLastFullWriteCookieTime(host)
            System.currentTimeMillis() - lastSetCookieMillis > minIntervalMillis
        } catch (e: Throwable) {
            WebContainer.getApmLogger().warn("need_full_write_cookie_err", "msg", e.message ?: "unknown")
            true
        }

        // Full-write mode compares nothing. Otherwise the url argument is parsed as a "k=v; k=v"
        // cookie string.
        val oldCookie = when(isFullWriteCookie) {
            true -> null
            else -> url?.parseCookieString()
        }

        var hasChanged = false
        var lastNewState: Map<String, String>? = null
        for (urlData in domainCookieValues) {
            val cookieMaps = urlData.data
            val transformCookieMaps = cookieMaps.mapValues { it.value ?: "" }
            // Props go in first and the domain's values second, so a domain value overrides a prop
            // with the same key. Null domain values become empty strings.
            var newState: Map<String, String> = HashMap(props).apply {
                this.putAll(transformCookieMaps)
            }
            // Filtering happens only in incremental mode with a non-empty old cookie; otherwise
            // every merged entry is written.
            if (!isFullWriteCookie && !oldCookie.isNullOrEmpty()) {
                newState = buildMap {
                    for (changeEntry in newState.entries) {
                        // PPU类的值先经过Cookie解析再与旧值比较
                        val key = changeEntry.key
                        if (key == "Safe-PPU" || key == "PPU") {
                            val oldCookieValue = oldCookie[key]
                            // Wrapping and reparsing trims the new value and cuts it at the first
                            // ';', so "abc; Path=/" compares as "abc". A missing old PPU is null
                            // and so always counts as changed.
                            val newCookieValue = "$key=${changeEntry.value}".parseCookieString()?.get(key)
                            if (oldCookieValue != newCookieValue) {
                                put(changeEntry.key, changeEntry.value)
                            }
                        } else {
                            // For other keys a missing old value equals an empty new value, so
                            // that pair is not rewritten.
                            val oldCookieValue = oldCookie[key].orEmpty()
                            val newCookieValue = changeEntry.value.orEmpty()
                            if (oldCookieValue != newCookieValue) {
                                put(changeEntry.key, changeEntry.value)
                            }
                        }
                    }
                }
            }
            // A domain with nothing to write is skipped and does not set hasChanged.
            if (newState.isEmpty()) {
                continue
            }
            // Only the last non-empty state is kept, and it feeds the log below.
            lastNewState = newState
            val cookieAttr = urlData.attr.joinCookieAttributes()
            newState.forEach {
                val cookieVal = when {
                    it.key == "Safe-PPU" -> {
                        "${it.key}=${it.value}${cookieAttr};SameSite=strict"
                    }
                    // For members, lat and lon keep the domain's attributes but any Max-Age
                    // becomes 0, e.g. {Path=/, Max-Age=3600} gives ";Path=/;Max-Age=0".
                    isMember && (it.key == "lat" || it.key == "lon") -> {
                        urlData.attr.joinCookieAttributes { key, value ->
                            if ("Max-Age" == key) {
                                "0"
                            } else {
                                value
                            }
                        }.let { cookieAttr ->
                            "${it.key}=${it.value}${cookieAttr}"
                        }
                    }
                    else -> "${it.key}=${it.value}${cookieAttr}"
                }
                cookieManager.setCookie(urlData.url, cookieVal)
                if (WebContainer.isInitialized) {
                    urlData.url
                    AppUtils.isAvailable()
                }
            }
            hasChanged = true
        }

        if (hasChanged) {
            // The full-write time is stored only when a whitelist host matched. It is cached under
            // the shared lock before the IO persistence task starts.
            if (isFullWriteCookie && host != null) {
                try {
                    synchronized(CookieFullWriteCheck.lock) {
                        CookieFullWriteCheck.fullWriteTimeCaches[host] = System.currentTimeMillis()
                    }
                    CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                        CookieFullWriteCheck.updateFullWriteCookieTime()
                    }
                } catch (e: Throwable) {
                    WebContainer.getApmLogger().warn("update_full_write_cookie_time_err", "msg", e.message ?: "unknown")
                }
            }
            // Full writes flush synchronously. Incremental writes flush on an IO coroutine only
            // when the remote flag is "1" and the WebView major version is in 51..79; in every
            // other case they flush synchronously.
            if (isFullWriteCookie) {
                cookieManager.flush()
            } else {
                if (FeConfigManager.config?.asyncFlushCookieEnable == "1") {
                    val majorVer = ForbiddenPageHandler.getMajorChromeVersion(context)
                    if (majorVer != null && majorVer in 51..79) {
                        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                            val asyncStartMillis = System.currentTimeMillis()
                            cookieManager.flush()
                            try {
                                // Only the part of the path before the first '?' is logged.
                                val trackingUrl = hierarchicalPath.split("?").getOrNull(0).orEmpty()
                                val cost = (System.currentTimeMillis() - asyncStartMillis).toString()
                                val chromeVer = ForbiddenPageHandler.getChromeVersion(context)
                                val chromeMajorVer = ForbiddenPageHandler.getMajorChromeVersion(context)?.toString().orEmpty()
                                WebContainer.getApmLogger().info("async_flush_cookie", mutableMapOf(
                                        "url" to trackingUrl,
                                        "cost_time" to cost,
                                        "chrome_ver" to chromeVer,
                                        "chrome_major_ver" to chromeMajorVer,
                                    ))
                            } catch (e: Throwable) {
                            }
                        }
                    } else {
                        cookieManager.flush()
                    }
                } else {
                    cookieManager.flush()
                }
            }
            try {
                if (WebContainer.isInitialized || FeConfigManager.config?.flushCookieLogEnable == "1") {
                    // set_cookie_count is the domain count times the size of the last written
                    // state, e.g. 3 domains and 2 keys log "6". set_cookie_keys stays empty for
                    // full writes.
                    WebContainer.getApmLogger().info("flush_cookie", mutableMapOf(
                        "min_interval_millis" to CookieFullWriteCheck.fullWriteCookieMinIntervalMillis.toString(),
                        "is_full_write" to if (isFullWriteCookie) "1" else "0",
                        "set_cookie_count" to (domainCookieValues.size * (lastNewState?.size ?: 0)).toString(),
                        "set_cookie_keys" to if (isFullWriteCookie) "" else lastNewState?.keys?.joinToString(",").orEmpty(),
                        "domain_count" to domainCookieValues.size.toString(),
                        "cost_time" to (System.currentTimeMillis() - setCookieStartMillis).toString(),
                        "url" to hierarchicalPath.split("?").getOrNull(0).orEmpty()
                    ).also { logParams ->
                        if (lastNewState != null && lastNewState.size == 1) {
                            // When exactly one key was written, its old and new values are logged.
                            // In full-write mode oldCookie is null, so the old value is logged as
                            // empty.
                            lastNewState.keys.firstOrNull().takeIf { !it.isNullOrEmpty() }?.let { key ->
                                logParams["set_cookie_old_value"] = oldCookie?.get(key).orEmpty()
                                logParams["set_cookie_new_value"] = lastNewState[key].orEmpty()
                            }
                        }
                    })
                }
            } catch (e: Throwable) {
            }
        }
        if (WebContainer.isInitialized) {
            System.currentTimeMillis()
            AppUtils.isAvailable()
        }
    }

    /**
     * Builds ";k=v;k=v" by appending each pair followed by ';' and then letting setLength drop the
     * trailing one. An empty map yields "", so the cookie gets no attribute suffix. The optional
     * transformer can rewrite each value by its key.
     */
    fun Map<String, String>.joinCookieAttributes(
        valueTransformer: ((key: String, value: String) -> String)? = null
    ): String {
        if (isEmpty()) {
            return ""
        }
        return buildString {
            append(";")
            this@joinCookieAttributes.forEach {
                val value = valueTransformer?.invoke(it.key, it.value) ?: it.value
                append(it.key)
                append("=")
                append(value)
                append(";")
            }
            setLength(length - 1)
        }
    }

    /**
     * Splits on ';', trims each part and cuts it at the first '='. Parts with no '=' or an empty
     * name are dropped, and a repeated name keeps its last value, e.g. "a=1; b=x=y; c" gives {a=1,
     * b=x=y}. A null receiver returns null.
     */
    fun String?.parseCookieString(): Map<String, String>? {
        return this?.split(";")?.mapNotNull {
            val pair = it.trim()
            val index = pair.indexOf("=")
            if (index > 0) {
                pair.substring(0, index) to pair.substring(index + 1)
            } else {
                null
            }
        }?.toMap()
    }
}
