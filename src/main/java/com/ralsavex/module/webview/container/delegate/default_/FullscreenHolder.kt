/*
 * A FrameLayout subclass whose background is fixed once in its initializer and whose touch handler
 * ends event dispatch at this layer.
 */
package com.ralsavex.module.webview.container.delegate.default_

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

/**
 * 黑色背景的全屏容器，消费所有触摸事件
 */
class FullscreenHolder(context: Context) : FrameLayout(context) {
    init {
        val resources = context.resources
        setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                android.R.color.black,
                context.theme
            )
        )
    }

    override fun onTouchEvent(evt: MotionEvent?): Boolean {
        // Returning true, even for a null event, keeps touches from falling through to the views
        // beneath.
        return true
    }
}
