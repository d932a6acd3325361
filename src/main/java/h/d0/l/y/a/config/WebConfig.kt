/*
 * Defines the container configuration and a builder for it. The builder keeps each setting in a
 * mutable field. build() turns those fields into a WebConfig and throws NullPointerException if
 * application, baseUrl, versionName, debug, tag, identifier or delegateSet is unset. WebConfig
 * passes its values on to ContainerConfig and exposes the DelegateSet it was given as the holder's
 * delegateSet.
 */
package h.d0.l.y.a.config

import android.app.Application
import h.d0.l.y.a.delegate.DelegateSet
import app.media.listener.StatusBarUtils
import app.web.logging.ContainerConfig
import app.webview.bridge.filter.ClassProvider
import app.webview.cookie3.CookieChangeConfig
import app.webview.whitelist.WhitelistConfig
import webview.delegate.WebDelegateHolder

internal open class WebConfig constructor(
    application: Application,
    versionCode: Int,
    versionName: String,
    debug: Boolean,
    t: String,
    identifier: String,
    baseUrl: String,
    delegateSet: DelegateSet,
    extraHeaders: List<String>?,
    enableCache: Boolean,
    enableHybrid: Boolean,
    cookieDomain: String? = null,
    enableOffline: Boolean = false,
    classProvider: ClassProvider? = null,
    whitelistConfig: WhitelistConfig? = null,
    maxCacheSize: Int? = null,
    autoLogin: Boolean = false,
    cookieChangeConfig: CookieChangeConfig? = null,
    useLocalCache: Boolean = false,
    enableTrace: Boolean = false,
) : ContainerConfig(application, versionName, debug, t, identifier, baseUrl, extraHeaders,
    enableCache, enableHybrid, cookieDomain, enableOffline, delegateSet, null,
    whitelistConfig, null, autoLogin, null, useLocalCache, enableTrace) {

    /**
     * Keeps the concrete DelegateSet type, so the override below returns the same object that was
     * also handed to ContainerConfig.
     */
    val delegateSet2 = delegateSet
    override val delegateSet: WebDelegateHolder
        get() {
            return delegateSet2
        }

    class Builder {

        var application: Application? = null

        var versionCode: Int = 0

        var versionName: String? = null

        var debug: Boolean? = null

        var tag: String? = null

        var identifier: String? = null

        var baseUrl: String? = null

        var delegateSet: DelegateSet? = null

        var extraHeaders: List<String>? = null

        var enableCache: Boolean = false

        var cookieDomain: String? = null

        var whitelistConfig: WhitelistConfig? = null

        var enableOffline = true

        fun build(): WebConfig {
            // 补充设备、版本与应用标识
            val baseUrl = baseUrl!!
            // Copies the caller's list, so adding headers never changes the builder's
            // extraHeaders; a null list starts out empty.
            val extraHeaderList = extraHeaders?.toMutableList() ?: mutableListOf()
            val app = application!!
            // 状态栏高度只查询一次，查不到时为 -1
            if (StatusBarUtils.statusBarHeight < 0) {
                // getIdentifier returns 0 when the resource is missing, and -1 is then stored.
                // Because the check above only tests for a negative value, a later build looks the
                // height up again.
                val resId = app.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
                StatusBarUtils.statusBarHeight = if (resId > 0) {
                    app.applicationContext.resources.getDimensionPixelSize(resId)
                } else {
                    -1
                }
            }
            // Inserting at index 0 reverses the order of the three headers. With extraHeaders [a]
            // the result is [zzVersion/…, zzT/…, zzDevice/…, a, zzApp/…]. A 63 px status bar at
            // density 2.625 gives zzDevice/1_63_2.625.
            extraHeaderList.add(0, "zzDevice/1_${StatusBarUtils.statusBarHeight}_${application!!.resources.displayMetrics.density}")
            extraHeaderList.add(0, "zzT/$tag")
            extraHeaderList.add(0, "zzVersion/$versionName")
            extraHeaderList.add("zzApp/$identifier")
            // enableHybrid is always true and cookieChangeConfig is always null.
            return WebConfig(application!!, versionCode, versionName!!, debug!!, tag!!, identifier!!,
                    baseUrl, delegateSet!!, extraHeaderList, enableCache, true,
                    cookieDomain, enableOffline, null, whitelistConfig, null, false, null, false, false)
        }

    }

}
