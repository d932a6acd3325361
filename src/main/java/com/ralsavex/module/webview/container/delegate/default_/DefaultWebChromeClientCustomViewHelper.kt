/*
 * Holds the state of a WebChromeClient custom view: the view, its callback, its holder, and
 * nullable slots for the saved system UI visibility and orientation. The fields carry no logic, so
 * the code using this helper decides when they are filled and cleared.
 */
package com.ralsavex.module.webview.container.delegate.default_

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.FrameLayout

class DefaultWebChromeClientCustomViewHelper {
    var customView: View? = null

    var originalSystemUiVisibility: Int? = null

    var originalOrientation: Int? = null

    var fullscreenHolder: FullscreenHolder? = null

    var customViewCallback: WebChromeClient.CustomViewCallback? = null

    val coverScreenParams: FrameLayout.LayoutParams by lazy {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * fullscreen 为 true 时清除 FLAG_FULLSCREEN 与 FLAG_TRANSLUCENT_NAVIGATION，为 false 时设置这两个标志
     * */
    fun setFullscreen(activity: Activity, fullscreen: Boolean) {
        // setFlags changes only the bits in the mask, so a value of 0 clears the flag and passing
        // the flag itself sets it.
        activity.window.setFlags(
            if (fullscreen) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        activity.window.setFlags(
            if (!fullscreen) WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION else 0,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
    }
}
