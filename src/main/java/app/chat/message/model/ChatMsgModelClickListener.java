/*
 * Asks for a message to be sent again when its control is clicked. The stored delegate and message
 * are checked for null, and then a ResendMsg wrapping the message goes to the delegate's action
 * handler. The enter and exit instrumentation calls surround the dispatch.
 */
package app.chat.message.model;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.ChatMsgContainerDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMsgModelClickListener implements View.OnClickListener {
    public final ChatMsgContainerDelegate delegate;
    public final ChatMsg model;

    public ChatMsgModelClickListener(ChatMsgContainerDelegate chatMsgContainerDelegate, ChatMsg chatMsg) {
        this.delegate = chatMsgContainerDelegate;
        this.model = chatMsg;
    }

    @Override
    public final void onClick(View view) {
        ChatMsgContainerDelegate chatMsgContainerDelegate = this.delegate;
        ChatMsg chatMsg = this.model;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(chatMsgContainerDelegate, "this$0");
        Intrinsics.checkNotNullParameter(chatMsg, "$model");
        // The handler decides what resending means. This listener only names which message to
        // resend.
        chatMsgContainerDelegate.getActionHandler().handle(new ResendMsg(chatMsg));
        NBSActionInstrumentation.onClickEventExit();
    }
}
