/*
 * Keeps the soft keyboard and its placeholder inset view in step with an input view's focus.
 * Gaining focus asks for the keyboard and shows the inset; losing it hides both. The panel's
 * bottom-panel state is read before and after the toggle, and UploadStateCompleted goes to the
 * shared view model only when that state changed.
 */
package im.chat.input.listener

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment
import im.chat.page.UploadStateCompleted

class InputFocusListener(val panel: MsgInputPanelFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, isFocus: Boolean) {
        // Read before the inset view is toggled, so a change the toggle causes can be detected.
        val oldVisible = panel.isBottomPanelShown()
        if (isFocus) {
            // 聚焦后，自动打开键盘
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            // 同时显示键盘占位视图
            panel.viewBinding.keyboardInputInsets.visibility = View.VISIBLE
        } else {
            // 失去焦点后，隐藏键盘
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            // 隐藏键盘占位视图
            panel.viewBinding.keyboardInputInsets.visibility = View.GONE
        }
        // 输入面板可见状态变化时，发出通知
        val newVisible = panel.isBottomPanelShown()
        // No dispatch when focus moves without changing the panel state.
        if (oldVisible != newVisible) {
            panel.chatSharedViewModel.dispatch(UploadStateCompleted)
        }
    }
}
