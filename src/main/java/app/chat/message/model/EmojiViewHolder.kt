/*
 * Binds an emoji to an EmojiconTextView: the emoji's path becomes the view's text, and clicks go
 * to an EmojiItemClickListener that holds the shared panel and that emoji.
 */
package app.chat.message.model

import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel
import com.ralsavex.uilib.emojicon.EmojiconTextView
import app.ui.adapter.view.ViewItemDelegate

@NBSInstrumented
class EmojiViewHolder(val panel: EmojiInputPanel, viewFactory: (ViewGroup) -> EmojiconTextView) :
    ViewItemDelegate<EmojiInputPanel.Emoji, EmojiconTextView>(viewFactory) {

    override fun bind(view: EmojiconTextView, model: EmojiInputPanel.Emoji) {
        view.text = model.path
        // A new listener is set on each bind, so a reused view reports the emoji it shows now.
        view.setOnClickListener(EmojiItemClickListener(panel, model))
    }
}
