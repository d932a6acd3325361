package app.web.logging

import android.app.Application
import app.webview.bridge.filter.ClassProvider
import app.webview.cookie3.CookieChangeConfig
import app.webview.whitelist.WhitelistConfig
import webview.delegate.WebDelegateHolder

/**
 * identifier is a plain constructor parameter and is not kept as a property.
 */
open class ContainerConfig(
    val application: Application,
    val versionName: String,
    val debug: Boolean,
    val t: String,
    identifier: String,
    val baseUrl: String,
    val whiteList: List<String>?,
    val enableCache: Boolean,
    val enableHybrid: Boolean,
    val cookieDomain: String?,
    val enableOffline: Boolean,
    open val delegateSet: WebDelegateHolder,
    val classProvider: ClassProvider?,
    var whitelistConfig: WhitelistConfig?,
    val maxCacheSize: Int?,
    val autoLogin: Boolean,
    val cookieChangeConfig: CookieChangeConfig?,
    val useLocalCache: Boolean,
    val enableTrace: Boolean
) {

    /**
     * The base version always throws NullPointerException and never reads delegateSet, so a
     * subclass must override it before anything calls it.
     */
    // Read under these names by the container: the cache mode its WebViews use (null: default)
    // and whether it hides its title bars.
    val cacheMode: Int? get() = maxCacheSize
    val hideTitleBar: Boolean get() = enableTrace

    open fun obtainDelegateSet(): WebDelegateHolder {
        throw NullPointerException()
    }
}
