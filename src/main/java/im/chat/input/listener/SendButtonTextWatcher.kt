/*
 * Swaps the send and more buttons as the input text changes: empty text shows more and hides send,
 * and any other text does the reverse. Only afterTextChanged does anything; the other two methods
 * exist because TextWatcher requires them.
 */
package im.chat.input.listener

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment

class SendButtonTextWatcher(val panel: MsgInputPanelFragment): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable falls through to the else branch, so it shows send.
        if (s != null && s.length == 0) {
            panel.viewBinding.actionSend.visibility = View.GONE
            panel.viewBinding.actionMore.visibility = View.VISIBLE
        } else {
            panel.viewBinding.actionSend.visibility = View.VISIBLE
            panel.viewBinding.actionMore.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

}
