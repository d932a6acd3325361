/*
 * Sends a PreviewMedia action for the bound message to the delegate's action handler on each
 * click. This is the same dispatch that ChatMsgItemClickListener performs, so either listener can
 * be attached to a view that should open the preview.
 */
package app.chat.message.model;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.ChatMsgContainerDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMsgItemAltClickListener implements View.OnClickListener {
    public final ChatMsgContainerDelegate delegate;
    public final ChatMsg model;

    public ChatMsgItemAltClickListener(ChatMsgContainerDelegate chatMsgContainerDelegate, ChatMsg chatMsg) {
        this.delegate = chatMsgContainerDelegate;
        this.model = chatMsg;
    }

    @Override
    public final void onClick(View view) {
        ChatMsgContainerDelegate chatMsgContainerDelegate = this.delegate;
        ChatMsg chatMsg = this.model;
        // Instrumentation brackets the work. The exit call runs only if the null checks and the
        // handler both return normally.
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(chatMsgContainerDelegate, "this$0");
        Intrinsics.checkNotNullParameter(chatMsg, "$model");
        // A new PreviewMedia is built per click around the same message instance that was captured
        // at construction.
        chatMsgContainerDelegate.getActionHandler().handle(new PreviewMedia(chatMsg));
        NBSActionInstrumentation.onClickEventExit();
    }
}
