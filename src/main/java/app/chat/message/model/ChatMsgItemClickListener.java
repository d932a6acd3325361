/*
 * Opens a media preview when a message item is clicked. The click wraps the captured ChatMsg in a
 * new PreviewMedia and passes it to the delegate's action handler. The handler is looked up on
 * every click rather than stored, so it always reflects the delegate's current one.
 */
package app.chat.message.model;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.ChatMsgContainerDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMsgItemClickListener implements View.OnClickListener {
    public final ChatMsgContainerDelegate delegate;
    public final ChatMsg model;

    public ChatMsgItemClickListener(ChatMsgContainerDelegate chatMsgContainerDelegate, ChatMsg chatMsg) {
        this.delegate = chatMsgContainerDelegate;
        this.model = chatMsg;
    }

    @Override
    public final void onClick(View view) {
        ChatMsgContainerDelegate chatMsgContainerDelegate = this.delegate;
        ChatMsg chatMsg = this.model;
        NBSActionInstrumentation.onClickEventEnter(view);
        // Fails fast on a null delegate or message before any action is built.
        Intrinsics.checkNotNullParameter(chatMsgContainerDelegate, "this$0");
        Intrinsics.checkNotNullParameter(chatMsg, "$model");
        chatMsgContainerDelegate.getActionHandler().handle(new PreviewMedia(chatMsg));
        NBSActionInstrumentation.onClickEventExit();
    }
}
