package com.ralsavex.im.sdk.uikit.internal

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Sizes the input panel's bottom spacer to the navigation bar, since the window draws behind it.
 */
object BottomInsetsListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        v.layoutParams = v.layoutParams.also { it.height = bottom }
        return insets
    }
}
