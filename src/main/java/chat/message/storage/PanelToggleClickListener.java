package chat.message.storage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationInputPanelBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance per trigger and panel pair. The fragment remembers the last-used pair in toggleView
 * and panelView, so opening one panel closes the one opened before.
 */
public final class PanelToggleClickListener implements View.OnClickListener {
    public final ConversationInputPanelFragment fragment;
    public final View panelView;
    public final View triggerView;

    public PanelToggleClickListener(ConversationInputPanelFragment conversationInputPanelFragment, View view, View view2) {
        this.fragment = conversationInputPanelFragment;
        this.triggerView = view;
        this.panelView = view2;
    }

    @Override
    public final void onClick(View view) {
        ConversationInputPanelFragment conversationInputPanelFragment = this.fragment;
        View view2 = this.triggerView;
        View view3 = this.panelView;
        ConversationInputPanelFragment.Companion companion = ConversationInputPanelFragment.Companion;
        // Instrumented against the trigger view, not the clicked view argument.
        NBSActionInstrumentation.onClickEventEnter(view2);
        Intrinsics.checkNotNullParameter(conversationInputPanelFragment, "this$0");
        Intrinsics.checkNotNullParameter(view2, "$triggerView");
        Intrinsics.checkNotNullParameter(view3, "$panelView");
        // Snapshot for the comparison at the end.
        boolean isInputPanelShown = conversationInputPanelFragment.isInputPanelShown();
        ImUikitFragmentConversationInputPanelBinding binding = conversationInputPanelFragment.viewBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
        // Tapping the input field closes the open panel.
        if (Intrinsics.areEqual((Object) view2, (Object) binding.textMsgInput)) {
            View view4 = conversationInputPanelFragment.toggleView;
            ImUikitFragmentConversationInputPanelBinding binding2 = conversationInputPanelFragment.viewBinding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            // When the field is already the current toggle, nothing changes and no event is
            // dispatched.
            if (Intrinsics.areEqual((Object) view4, (Object) binding2.textMsgInput)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            View view5 = conversationInputPanelFragment.toggleView;
            if (view5 != null) {
                view5.setActivated(false);
            }
            View view6 = conversationInputPanelFragment.panelView;
            if (view6 != null) {
                view6.setVisibility(8);
            }
        } else {
            // z is this panel's new open state. Opening takes focus off the input field, and
            // closing gives it back.
            boolean z = !view2.isActivated();
            if (z) {
                ImUikitFragmentConversationInputPanelBinding binding2 = conversationInputPanelFragment.viewBinding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                binding2.textMsgInput.clearFocus();
            } else {
                ImUikitFragmentConversationInputPanelBinding binding2 = conversationInputPanelFragment.viewBinding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                binding2.textMsgInput.requestFocus();
            }
            // This panel is set before the previous one is closed. The check below skips a repeat
            // click on the same trigger, because otherwise it would hide the panel just opened.
            view3.setVisibility(z ? 0 : 8);
            view2.setActivated(z);
            // Close the previously opened panel when another trigger was used
            if (!Intrinsics.areEqual((Object) conversationInputPanelFragment.toggleView, (Object) view2)) {
                View view7 = conversationInputPanelFragment.toggleView;
                if (view7 != null) {
                    view7.setActivated(false);
                }
                View view8 = conversationInputPanelFragment.panelView;
                if (view8 != null) {
                    view8.setVisibility(8);
                }
            }
        }
        // Recorded even when the panel was just closed, so toggleView may hold a deactivated
        // trigger.
        conversationInputPanelFragment.toggleView = view2;
        conversationInputPanelFragment.panelView = view3;
        // Dispatch only when the shown state actually flipped.
        if (isInputPanelShown != conversationInputPanelFragment.isInputPanelShown()) {
            conversationInputPanelFragment.getMsgListSharedViewModel().dispatch(InputFocusChangedAction.INSTANCE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
