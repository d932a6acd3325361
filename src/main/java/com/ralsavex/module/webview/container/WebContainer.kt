/*
 * Holds the web container configuration for the whole process. Most getters read a field of the
 * ContainerConfig in container and fall back to an empty string, false or a local list when it is
 * null. Assigning config stores the container and updates initialized. The remaining members
 * expose the same values under further names.
 */
package com.ralsavex.module.webview.container

import android.app.Application
import app.apm.ApmReporter
import app.web.logging.ContainerConfig
import app.webview.whitelist.WhitelistConfig
import h.d0.l.y.a.config.WebConfig
import webview.delegate.WebDelegateHolder
import app.webconfig.WebViewConfig

object WebContainer {

    @JvmField
    var container: ContainerConfig? = null
    var initialized = false

    /**
     * This throws if container, or its application, has not been set.
     */
    fun getApplication(): Application = container?.application!!
    fun getAppId(): String = container?.baseUrl ?: ""
    /**
     * When no delegateSet is present, each call builds a new WebViewConfig around the current
     * container.
     */
    fun getBridge(): WebDelegateHolder = container?.delegateSet ?: WebViewConfig(this.container)
    fun getConfig(): WebDelegateHolder = getBridge()
    fun getChannel(): String = container?.t ?: ""

    fun getWhitelist(): List<String> = container?.whiteList ?: whitelist

    /**
     * This reads autoLogin. The isDebug property reads the separate debug field instead.
     */
    fun isDebug(): Boolean = container?.autoLogin ?: false
    fun getCacheConfig(): WhitelistConfig? = container?.whitelistConfig

    private val whitelist =  mutableListOf<String>()
    /**
     * The JVM name keeps this getter from clashing with the getApmLogger() function below. The
     * same applies to the JvmName getters further down.
     */
    @get:JvmName("apmLogger")
    val apmLogger by lazy {
        ApmReporter("webContainer", emptyMap<String, String>().toMutableMap())
    }
    fun getApmLogger() = apmLogger

    // The same values under the names the container's callers read them by. initialize sets
    // config (the container) and debug; the debug-only checks read initialized, isInit and
    // isInitialized.
    internal var config: WebConfig?
        get() = container as? WebConfig
        set(value) {
            // Assigning container directly leaves initialized unchanged. Only this setter updates
            // it: true for non-null and false for null.
            container = value
            initialized = value != null
        }
    var debug: Boolean = false
    val isInit: Boolean get() = initialized
    val isInitialized: Boolean get() = initialized
    val isDebug: Boolean @JvmName("isDebugFlag") get() = debug
    val debuggable: Boolean get() = debug
    val bridge: WebDelegateHolder @JvmName("bridge") get() = getBridge()
    val application: Application @JvmName("applicationValue") get() = getApplication()
    fun application(): Application = getApplication()
    val appId: String @JvmName("appId") get() = getAppId()
    val channel: String @JvmName("channel") get() = getChannel()
    val cacheConfig: WhitelistConfig? @JvmName("cacheConfig") get() = getCacheConfig()
}
