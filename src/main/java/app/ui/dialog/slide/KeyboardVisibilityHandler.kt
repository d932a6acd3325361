/*
 * Keeps a DialogStyleLayout's content clear of the soft keyboard, acting only while
 * dialog.visibilityState is 18. When the keyboard shows, it computes how far the content's bottom
 * falls under the keyboard. It then either shifts the content up by translation or, if that would
 * push the top off screen, pins the content below the status bar with a reduced height. When the
 * keyboard hides, it restores the dialog's own constraints and clears the translation.
 */
package app.ui.dialog.slide

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralsavex.module.dialog_style_layout.DialogStyleLayout
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.base.device.Registry

/**
 * 处理键盘可见状态变化
 */
class KeyboardVisibilityHandler(private val dialog: DialogStyleLayout) : KeyboardUtil.OnKeyboardShowingListener {
    override fun onKeyboardShowing(visible: Boolean) {
        if (dialog.visibilityState != 18) {
            return
        }
        if (visible) {
            val keyboardHeight = KeyboardUtil.getKeyboardHeight(dialog.context)
            val statusBarUtil = Registry.statusBarUtil
            // Status bar height counts only when immersive; a non-Activity context passes null to
            // the check.
            val statusBarHeight = if (statusBarUtil.isStatusBarImmersive(dialog.context as? Activity)) statusBarUtil.statusBarHeight else 0
            // For example, keyboard 800, content bottom 1900, dialog height 2000 and status bar 0
            // give an overlap of 700.
            val occupiedHeight = keyboardHeight + dialog.contentContainer.bottom - dialog.height - statusBarHeight
            if (occupiedHeight > 0) {
                // If the content's top has room, it is lifted by translation alone. Otherwise the
                // content is re-anchored to the parent top with an explicit height, for example
                // 2000-800-0=1200.
                if (dialog.contentContainer.top >= occupiedHeight) {
                    dialog.contentContainer.translationY = -occupiedHeight.toFloat()
                } else {
                    (dialog.contentContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        height = dialog.height - keyboardHeight - statusBarHeight
                        topMargin = statusBarHeight
                    }.let { params -> dialog.contentContainer.layoutParams = params }
                }
            }
        } else {
            (dialog.contentContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = dialog.topToTop
                bottomToBottom = dialog.bottomToBottom
                // A height of 0 with both constraints set is ConstraintLayout's match-constraint
                // sizing, which returns the content to its normal layout.
                height = 0
                topMargin = 0
            }.let { params ->
                dialog.contentContainer.layoutParams = params
                dialog.contentContainer.translationY = 0F
            }
        }
    }
}
