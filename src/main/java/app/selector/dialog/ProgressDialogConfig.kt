/*
 * Supplies fixed DialogConfig values for a progress dialog: its layout and animation style, a
 * transparent background, a wrap-content size centered with no offset, dimming on and cancelable.
 * setDelegate and onDismiss do nothing, so the class keeps no state.
 */
package app.selector.dialog

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.appcompat.app.AppCompatDelegate

import app.selector.ui.DialogConfig
import com.ralsavex.module.selector.R

class ProgressDialogConfig : DialogConfig {
    override fun setDelegate(delegate: AppCompatDelegate?) {
    }

    override fun getLayoutRes(): Int = R.layout.selector_layout_progress_dialog

    override fun getAnimStyle(): Int = R.style.selector_dialog_anim

    /**
     * Returns a color resource id, not a resolved color value.
     */
    override fun getBackgroundColor(): Int = R.color.selector_transparent

    override fun getWidth(): Int = WRAP_CONTENT

    override fun getHeight(): Int = WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 0

    override fun isDimEnabled(): Boolean = true

    override fun isCancelable(): Boolean = true

    override fun onDismiss() {
    }

}
