/*
 * Ends a show animation by setting STATE_VISIBLE, which enables outside-click dismissal, then
 * clears the animator reference and calls onShown.
 */
package com.ralsavex.module.dialog_style_layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ShowAnimatorListener internal constructor(val layout: DialogStyleLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        layout.apply {
            // 可见
            visibilityState = DialogStyleLayout.STATE_VISIBLE
            // 取消动画引用
            this.animator = null
            // 完成回调
            callback?.onShown()
        }
    }
}
