package im.chat.input.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentMsgInputPanelBinding;

import im.chat.page.UploadStateCompleted;

import kotlin.jvm.internal.Intrinsics;

public final class PanelToggleClickListener implements View.OnClickListener {
    public final View triggerView;
    public final MsgInputPanelFragment fragment;
    public final View panelView;

    public PanelToggleClickListener(final MsgInputPanelFragment fragment, final View triggerView, final View panelView) {
        this.fragment = fragment;
        this.triggerView = triggerView;
        this.panelView = panelView;
    }

    @Override
    public final void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(triggerView);
        boolean wasShown = fragment.isBottomPanelShown();
        ImUikitFragmentMsgInputPanelBinding binding = fragment.viewBinding;
        if (Intrinsics.areEqual(triggerView, binding.inputEditText)) {
            // Tapping the input field while it is already active changes nothing
            if (Intrinsics.areEqual(fragment.activeTriggerView, binding.inputEditText)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            View activeTrigger = fragment.activeTriggerView;
            if (activeTrigger != null) {
                activeTrigger.setActivated(false);
            }
            View activePanel = fragment.activePanelView;
            if (activePanel != null) {
                activePanel.setVisibility(View.GONE);
            }
        } else {
            boolean activate = !triggerView.isActivated();
            if (activate) {
                binding.inputEditText.clearFocus();
            } else {
                binding.inputEditText.requestFocus();
            }
            panelView.setVisibility(activate ? View.VISIBLE : View.GONE);
            triggerView.setActivated(activate);
            // Close the panel of a different trigger
            if (!Intrinsics.areEqual(fragment.activeTriggerView, triggerView)) {
                View activeTrigger = fragment.activeTriggerView;
                if (activeTrigger != null) {
                    activeTrigger.setActivated(false);
                }
                View activePanel = fragment.activePanelView;
                if (activePanel != null) {
                    activePanel.setVisibility(View.GONE);
                }
            }
        }
        fragment.activeTriggerView = triggerView;
        fragment.activePanelView = panelView;
        if (wasShown != fragment.isBottomPanelShown()) {
            fragment.getChatSharedViewModel().dispatch(UploadStateCompleted.INSTANCE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
