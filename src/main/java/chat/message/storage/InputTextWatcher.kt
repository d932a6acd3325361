/*
 * After each edit, toggles the input panel's buttons to match the text. Empty text shows
 * actionMore and hides actionSend, and any other text does the reverse, so exactly one of the two
 * is visible.
 */
package chat.message.storage

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment

class InputTextWatcher : TextWatcher {
    private val fragment: ConversationInputPanelFragment

    constructor(fragment: ConversationInputPanelFragment) {
        this.fragment = fragment
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // 空实现
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 空实现
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable makes this comparison false, so it counts as non-empty and shows
        // actionSend.
        if (s?.length == 0) {
            fragment.viewBinding.actionSend.visibility = View.GONE
            fragment.viewBinding.actionMore.visibility = View.VISIBLE
        } else {
            fragment.viewBinding.actionSend.visibility = View.VISIBLE
            fragment.viewBinding.actionMore.visibility = View.GONE
        }
    }
}
