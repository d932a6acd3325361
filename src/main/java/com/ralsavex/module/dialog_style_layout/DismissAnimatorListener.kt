/*
 * Finishes a dismiss animation: on end it hides the layout (GONE), sets STATE_INVISIBLE and clears
 * the animator before calling onDismiss, so the callback already sees the final state.
 */
package com.ralsavex.module.dialog_style_layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class DismissAnimatorListener internal constructor(val layout: DialogStyleLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        layout.apply {
            // 不可见
            visibility = View.GONE
            visibilityState = DialogStyleLayout.STATE_INVISIBLE
            // 取消动画引用
            this.animator = null
            // 完成回调
            callback?.onDismiss()
        }
    }
}
