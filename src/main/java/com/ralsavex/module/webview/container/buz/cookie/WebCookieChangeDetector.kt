/*
 * Watches a configured set of cookie names for each WebContainerLayout and sends an event listing
 * the cookies that were added, changed or removed. Lifecycle events drive the flow: ON_CREATE
 * creates a Detector and registers it as a WebView client observer, ON_START takes a baseline
 * snapshot, ON_PAUSE reports the diff and ON_DESTROY unregisters the Detector. Each Detector also
 * diffs and re-snapshots on every non-redirect page load. `config` must be assigned before the
 * first ON_CREATE.
 */
package com.ralsavex.module.webview.container.buz.cookie

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.ralsavex.module.webview.container.WebContainer
import app.webview.cookie3.CookieChangeConfig
import webview.container.bridge.LifecycleListener
import webview.delegate.WebViewCallbackAdapter
import com.ralsavex.module.webview.container.helper.WebLifecycleMonitor
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import java.net.URLDecoder
import kotlin.properties.Delegates

object WebCookieChangeDetector : WebLifecycleMonitor.LifecycleCallback {

    class Detector(
        val inspectingNames: Set<String>
    ) : WebViewCallbackAdapter(), LifecycleListener {

        @Keep
        data class Record(
            val name: String,
            val value: String,
            val oldValue: String? = null
        )

        var currentUrl: String? = null
        /**
         * Null means there is no snapshot yet, because no URL has loaded or the cookie lookup gave
         * nothing. Diffs are only reported when this is non-null.
         */
        var lastCookies: Map<String, String>? = null

        override fun onPageLoaded(view: WebView?, url: String?, isRedirect: Boolean) {
            if (isRedirect) return
            if (lastCookies != null) {
                // The diff runs before `currentUrl` changes, so it reads cookies for the page
                // being left.
                reportCookieChanges()
            }
            currentUrl = url
            lastCookies = readCookies()
        }

        fun reportCookieChanges() {
            val prev = lastCookies ?: emptyMap()
            val now = readCookies() ?: emptyMap()
            val added = mutableListOf<Record>()
            val modified = mutableListOf<Record>()
            val deleted = mutableListOf<Record>()
            // "%uXXXX" escapes become characters, then URL decoding runs. For example,
            // "%u0041%20b" becomes "A b". Malformed input throws and the raw value is kept.
            for ((name, rawValue) in now) {
                val value = try {
                    URLDecoder.decode(
                        rawValue.replace(Regex("%u([0-9a-fA-F]{4})")) {
                            it.groupValues[1].toInt(16).toChar().toString()
                        },
                        "UTF-8"
                    )
                } catch (e: Exception) {
                    // ignore
                    rawValue
                }
                if (!prev.containsKey(name)) {
                    added.add(Record(name, value))
                } else {
                    val previousValue = prev[name]
                    // Raw values are compared, so a cookie whose only change is its encoding still
                    // counts as modified.
                    if (previousValue != rawValue) {
                        modified.add(Record(name, value, previousValue))
                    }
                }
            }
            for ((name, rawValue) in prev) {
                val value = try {
                    URLDecoder.decode(
                        rawValue.replace(Regex("%u([0-9a-fA-F]{4})")) {
                            it.groupValues[1].toInt(16).toChar().toString()
                        },
                        "UTF-8"
                    )
                } catch (e: Exception) {
                    // ignore
                    rawValue
                }
                if (!now.containsKey(name)) {
                    deleted.add(Record(name, value))
                }
            }

            // Sends an event only when something changed, and leaves out the keys for empty lists.
            if (added.isNotEmpty() || deleted.isNotEmpty() || modified.isNotEmpty()) {
                WebContainer.apmLogger.sendEvent("apmWarn", "WebCookieChanged", mutableMapOf<String, String?>().apply {
                    put("url", currentUrl)
                    val gson = Gson()
                    if (added.isNotEmpty()) {
                        put("added", gson.toJson(added))
                    }
                    if (deleted.isNotEmpty()) {
                        put("deleted", gson.toJson(deleted))
                    }
                    if (modified.isNotEmpty()) {
                        put("modified", gson.toJson(modified))
                    }
                })
            }
        }

        /**
         * Returns null when there is no current URL or no cookie string for it. Otherwise it
         * parses a "name=value; name=value" header by hand.
         */
        fun readCookies(): Map<String, String>? {
            val cookie = currentUrl?.let {
                CookieManager.getInstance().getCookie(it)
            } ?: return null
            val pairs = mutableMapOf<String, String>()

            var prevCookieName = ""
            val cookieBuilder = StringBuilder()
            // Spaces are skipped everywhere, including inside values.
            var expectCookieName = true

            fun appendCookie(expectNextName: Boolean) {
                val cookieValue = cookieBuilder.toString()
                cookieBuilder.setLength(0)
                // Duplicate names are joined with commas. For example, "a=1; a=2" gives a = "1,2".
                val value = if (pairs.containsKey(prevCookieName)) {
                    "${pairs[prevCookieName]},$cookieValue"
                } else {
                    cookieValue
                }
                pairs[prevCookieName] = value
                expectCookieName = expectNextName
            }

            for (char in cookie) {
                if (char == ' ') {
                    continue
                }
                // Only the first '=' ends a name, so "t=x=y" gives t = "x=y".
                if (expectCookieName && char == '=') {
                    prevCookieName = cookieBuilder.toString()
                    cookieBuilder.setLength(0)
                    expectCookieName = false
                } else if (!expectCookieName && char == ';') {
                    appendCookie(true)
                } else {
                    cookieBuilder.append(char)
                }
            }
            // Stores the last value, which has no trailing ';'. A trailing name with no '=' is
            // dropped.
            if (!expectCookieName) {
                appendCookie(false)
            }
            // Keeps only names in `inspectingNames`. An empty set gives an empty map, which is not
            // null.
            val filteredPairs = mutableMapOf<String, String>()
            for ((name, value) in pairs) {
                if (name in inspectingNames) {
                    filteredPairs[name] = value
                }
            }
            return filteredPairs
        }

        override fun onCreate() {
        }

        override fun onStart() {
            lastCookies = readCookies()
        }

        override fun onResume() {
        }

        override fun onPause() {
            if (lastCookies != null) {
                reportCookieChanges()
            }
        }

        override fun onStop() {
        }

        override fun onDestroy() {
        }

    }

    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    var config: CookieChangeConfig by Delegates.notNull()
    internal val detectors = mutableMapOf<WebContainerLayout, Detector>()

    override fun onLifecycleEvent(webContainerLayout: WebContainerLayout, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // One Detector per layout. It receives page loads through the observer
                // registration.
                Detector(config.inspectingNames).also {
                    detectors[webContainerLayout] = it
                    webContainerLayout.addWebViewClientObserver(it)
                }
            }
            Lifecycle.Event.ON_START -> {
                detectors[webContainerLayout]?.let {
                    // `currentUrl` is null until the first page load, so this baseline stays null
                    // until then.
                    it.lastCookies = it.readCookies()
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                detectors[webContainerLayout]
            }
            Lifecycle.Event.ON_PAUSE -> {
                detectors[webContainerLayout]?.let {
                    if (it.lastCookies != null) {
                        // `lastCookies` is not replaced here. It is reset on ON_START or on the
                        // next page load.
                        it.reportCookieChanges()
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                detectors[webContainerLayout]
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Unregistering stops page-load callbacks for the removed Detector.
                detectors.remove(webContainerLayout)?.also {
                    webContainerLayout.removeWebViewClientObserver(it)
                }
            }
            else -> {}
        }
    }
}
