/*
 * Base activity that locks the screen to portrait on creation and suppresses any exception thrown
 * while the orientation is set.
 */
package com.ralsavex.module.media.store.picker.common

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.RestrictTo
import com.ralsavex.base.page.BaseActivity

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class BasePortraitActivity : BaseActivity() {
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Goes through the override below, so a failure here does not abort onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * 设置屏幕方向时抛出的异常一律忽略
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (e: Throwable) {
            // ignored
        }
    }
}
