package com.ralsavex.module.webview.container

import android.app.Application
import app.apm.ApmReporter
import app.web.logging.ContainerConfig
import app.webview.whitelist.WhitelistConfig
import webview.delegate.WebDelegateHolder
import app.webconfig.WebViewConfig

object WebContainer {

    var container: ContainerConfig? = null
    var initialized = false

    /**
     * Throws NullPointerException when container or its application is null.
     */
    fun getApplication(): Application = container?.application!!
    fun getAppId(): String = container?.baseUrl ?: ""
    /**
     * Without a delegate set, a new WebViewConfig is built on every call.
     */
    fun getBridge(): WebDelegateHolder = container?.delegateSet ?: WebViewConfig(this.container)
    fun getChannel(): String = container?.channel ?: ""

    /**
     * Falls back to an empty local list when no whitelist is configured.
     */
    fun getWhitelist(): List<String> = container?.whiteList ?: whitelist

    fun isDebug(): Boolean = container?.autoLogin ?: false
    fun getCacheConfig(): WhitelistConfig? = container?.monitor

    private val whitelist =  mutableListOf<String>()
    private val apmLogger by lazy {
        ApmReporter("webContainer", emptyMap<String, Any>().toMutableMap(), null)
    }
    fun getApmLogger() = apmLogger
}
