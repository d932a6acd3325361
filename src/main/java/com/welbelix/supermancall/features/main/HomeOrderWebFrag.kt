/*
 * A web fragment that overrides only getWebview, returning a ZLJWebView built from the fragment's
 * context.
 */
package com.welbelix.supermancall.features.main

import android.webkit.WebView

import com.welbelix.supermancall.features.webview.BaseWebViewFragment

class HomeOrderWebFrag : BaseWebViewFragment() {

    override fun getWebview(): WebView {
        return ZLJWebView(context)
    }
}
