/*
 * Forwards a click on one emoji cell to whatever item listener the emoji panel currently holds.
 * The panel and emoji are bound at construction. The emoji is passed as an EmojiItem, and the same
 * callback also receives the delete key from EmojiPanelClickListener.
 */
package app.chat.message.model;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EmojiItemClickListener implements View.OnClickListener {
    public final EmojiInputPanel panel;
    public final EmojiInputPanel.Emoji model;

    public EmojiItemClickListener(EmojiInputPanel emojiInputPanel, EmojiInputPanel.Emoji emoji) {
        this.panel = emojiInputPanel;
        this.model = emoji;
    }

    @Override
    public final void onClick(View view) {
        EmojiInputPanel emojiInputPanel = this.panel;
        EmojiInputPanel.Emoji emoji = this.model;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(emojiInputPanel, "this$0");
        Intrinsics.checkNotNullParameter(emoji, "$model");
        // The listener is read at click time, so a listener set after the cell was bound still
        // receives the click.
        Function1<EmojiInputPanel.EmojiItem, Unit> clickListener = emojiInputPanel.getClickListener();
        // With no listener installed, the click does nothing apart from instrumentation.
        if (clickListener != null) {
            clickListener.invoke(emoji);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
