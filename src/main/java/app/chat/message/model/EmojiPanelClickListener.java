/*
 * Sends the panel's delete key press to the panel's item listener. It passes the shared
 * Delete.INSTANCE instead of an emoji, so the one listener can tell deletion apart from emoji
 * selection by the item it receives.
 */
package app.chat.message.model;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EmojiPanelClickListener implements View.OnClickListener {
    public final EmojiInputPanel panel;

    public EmojiPanelClickListener(EmojiInputPanel emojiInputPanel) {
        this.panel = emojiInputPanel;
    }

    @Override
    public final void onClick(View view) {
        EmojiInputPanel emojiInputPanel = this.panel;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(emojiInputPanel, "this$0");
        // This is fetched on each click and may be null, in which case the press is dropped.
        Function1<EmojiInputPanel.EmojiItem, Unit> clickListener = emojiInputPanel.getClickListener();
        if (clickListener != null) {
            clickListener.invoke(EmojiInputPanel.Delete.INSTANCE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
