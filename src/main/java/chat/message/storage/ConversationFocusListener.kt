/*
 * Reacts to focus changes on the input view by showing or hiding the soft keyboard together with
 * the fragment's keyboardInputInsets view. It reads the fragment's isInputPanelShown before and
 * after these changes. It dispatches InputFocusChangedAction through the shared view model only
 * when that result differs, so focus changes that leave the panel state the same send nothing.
 */
package chat.message.storage

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment

class ConversationFocusListener : View.OnFocusChangeListener {
    private val fragment: ConversationInputPanelFragment

    constructor(fragment: ConversationInputPanelFragment) {
        this.fragment = fragment
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Read before any visibility change so it can be compared with the value afterward.
        val isPanelShown = fragment.isInputPanelShown()
        if (hasFocus) {
            val imm = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            fragment.viewBinding.keyboardInputInsets.visibility = View.VISIBLE
        } else {
            val imm = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            fragment.viewBinding.keyboardInputInsets.visibility = View.GONE
        }
        if (isPanelShown != fragment.isInputPanelShown()) {
            fragment.msgListSharedViewModel.dispatch(InputFocusChangedAction)
        }
    }
}
