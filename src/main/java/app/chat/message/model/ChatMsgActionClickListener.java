/*
 * Turns a click on a chat message's control into a StopUpload action for that message. The
 * delegate and message are fixed at construction. Each click wraps the message in a new StopUpload
 * and hands it to the delegate's action handler, between instrumentation enter and exit calls.
 */
package app.chat.message.model;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.ChatMsgContainerDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMsgActionClickListener implements View.OnClickListener {
    public final ChatMsgContainerDelegate delegate;
    public final ChatMsg model;

    public ChatMsgActionClickListener(ChatMsgContainerDelegate chatMsgContainerDelegate, ChatMsg chatMsg) {
        this.delegate = chatMsgContainerDelegate;
        this.model = chatMsg;
    }

    @Override
    public final void onClick(View view) {
        ChatMsgContainerDelegate chatMsgContainerDelegate = this.delegate;
        ChatMsg chatMsg = this.model;
        // Enter is recorded before the null checks, and the matching exit is reached only after
        // the handler returns.
        NBSActionInstrumentation.onClickEventEnter(view);
        // Throws if the captured delegate or message is null, so a null never reaches the handler.
        Intrinsics.checkNotNullParameter(chatMsgContainerDelegate, "this$0");
        Intrinsics.checkNotNullParameter(chatMsg, "$model");
        chatMsgContainerDelegate.getActionHandler().handle(new StopUpload(chatMsg));
        NBSActionInstrumentation.onClickEventExit();
    }
}
