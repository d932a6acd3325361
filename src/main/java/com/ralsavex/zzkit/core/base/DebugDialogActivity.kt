/*
 * The same debug host, shown as a window that outside touches do not close.
 */
package com.ralsavex.zzkit.core.base

import android.os.Bundle

open class DebugDialogActivity : DebugActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(false)
        val params = window.attributes
        // On a 1080×2340 display the window becomes 972×2106 pixels.
        params.height = (0.9f * resources.displayMetrics.heightPixels).toInt()
        params.width = (0.9f * resources.displayMetrics.widthPixels).toInt()
        window.attributes = params
    }
}
