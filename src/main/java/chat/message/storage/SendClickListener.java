/*
 * Sends the text typed in the conversation input field when the send button is tapped. Blank text
 * produces a warning toast instead of a message, non-blank text goes to the panel's view model as
 * a SendTextMsg, and the field is emptied in both cases.
 */
package chat.message.storage;

import android.text.Editable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment;
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelViewModel;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationInputPanelBinding;

import im.common.ImHelper;
import app.chat.message.model.SendTextMsg;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SendClickListener implements View.OnClickListener {
    public final ConversationInputPanelFragment fragment;

    public SendClickListener(ConversationInputPanelFragment conversationInputPanelFragment) {
        this.fragment = conversationInputPanelFragment;
    }

    @Override
    public final void onClick(View view) {
        ConversationInputPanelFragment conversationInputPanelFragment = this.fragment;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(conversationInputPanelFragment, "this$0");
        ImUikitFragmentConversationInputPanelBinding binding = conversationInputPanelFragment.viewBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
        Editable text = binding.textMsgInput.getText();
        // A null Editable returns before anything is sent or cleared.
        if (text == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        String message = text.toString();
        // isBlank is true for empty and whitespace-only text, such as three spaces, so that input
        // is rejected but still cleared below.
        if (StringsKt.isBlank(message)) {
            ImHelper.showToast("不能发送空白内容", null, 1);
        } else {
            ConversationInputPanelViewModel viewModel = conversationInputPanelFragment.viewModel;
            // The view model must be initialized before the button can be tapped, otherwise this
            // throws.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            viewModel.handle(new SendTextMsg(message));
        }
        // message is a separate String, so clearing the field here does not alter what was already
        // handed over.
        text.clear();
        NBSActionInstrumentation.onClickEventExit();
    }
}
