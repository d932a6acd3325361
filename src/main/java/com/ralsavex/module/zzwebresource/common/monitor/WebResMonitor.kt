/*
 * Declares readiness callbacks for web views and skeleton views and keeps one shared set of
 * listeners.
 */
package com.ralsavex.module.zzwebresource.common.monitor

import android.webkit.WebView
import app.offline.model.OfflineResource
import app.offline.model.TimeSpan
import com.ralsavex.module.zzwebresource.ability.skeleton.widget.SkeletonView

object WebResMonitor {
    interface Listener {
        fun onWebViewReady(webView: WebView, resource: OfflineResource)
        fun onSkeletonReady(view: SkeletonView, span: TimeSpan)
    }

    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    val listeners by lazy { mutableSetOf<Listener>() }
}
