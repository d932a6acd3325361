package im.chat.input.listener;

import android.text.Editable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment;
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelViewModel;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentMsgInputPanelBinding;

import app.chat.message.model.SendTextMsg;

import im.common.ImHelper;

import kotlin.text.StringsKt;

public final class SendClickListener implements View.OnClickListener {
    public final MsgInputPanelFragment fragment;

    public SendClickListener(final MsgInputPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        ImUikitFragmentMsgInputPanelBinding binding = fragment.viewBinding;
        Editable text = binding.inputEditText.getText();
        if (text == null) {
            NBSActionInstrumentation.onClickEventExit();
        } else {
            String content = text.toString();
            if (StringsKt.isBlank(content)) {
                ImHelper.showToast("\u4e0d\u80fd\u53d1\u9001\u7a7a\u767d\u5185\u5bb9", null, 1);
            } else {
                MsgInputPanelViewModel viewModel = fragment.viewModel;
                viewModel.handle(new SendTextMsg(content));
            }
            text.clear();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
