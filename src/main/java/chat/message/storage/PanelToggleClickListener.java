/*
 * Handles a tap on either the text field or a panel toggle button in the conversation input panel.
 * The fragment's toggleView and panelView fields record the last trigger and its panel. This
 * listener reads them to close whatever was open, and writes them at the end. Tapping the text
 * field closes the recorded panel, while tapping a toggle flips its own panel and moves focus
 * between the field and that panel. An input-focus-changed action is dispatched only when the
 * fragment's panel-shown state differs from its state before the tap.
 */
package chat.message.storage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationInputPanelBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PanelToggleClickListener implements View.OnClickListener {
    public final ConversationInputPanelFragment fragment;
    public final View panelView;
    public final View triggerView;

    public PanelToggleClickListener(ConversationInputPanelFragment conversationInputPanelFragment, View triggerView, View panelView) {
        this.fragment = conversationInputPanelFragment;
        this.triggerView = triggerView;
        this.panelView = panelView;
    }

    @Override
    public final void onClick(View view) {
        ConversationInputPanelFragment conversationInputPanelFragment = this.fragment;
        View triggerView = this.triggerView;
        View panelView = this.panelView;
        NBSActionInstrumentation.onClickEventEnter(triggerView);
        Intrinsics.checkNotNullParameter(conversationInputPanelFragment, "this$0");
        Intrinsics.checkNotNullParameter(triggerView, "$triggerView");
        Intrinsics.checkNotNullParameter(panelView, "$panelView");
        // Captured before any change, so the dispatch at the end fires only for a real flip.
        boolean isInputPanelShown = conversationInputPanelFragment.isInputPanelShown();
        ImUikitFragmentConversationInputPanelBinding binding = conversationInputPanelFragment.viewBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
        // The text field itself can be the trigger; in that case the panel passed in is not shown,
        // and only the previously recorded one is closed.
        if (Intrinsics.areEqual(triggerView, binding.textMsgInput)) {
            View currentToggle = conversationInputPanelFragment.toggleView;
            ImUikitFragmentConversationInputPanelBinding binding2 = conversationInputPanelFragment.viewBinding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            // A repeat tap on the already-recorded text field does nothing: it returns before
            // updating the fields or dispatching anything.
            if (Intrinsics.areEqual(currentToggle, binding2.textMsgInput)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            View previousToggle = conversationInputPanelFragment.toggleView;
            if (previousToggle != null) {
                previousToggle.setActivated(false);
            }
            View previousPanel = conversationInputPanelFragment.panelView;
            if (previousPanel != null) {
                previousPanel.setVisibility(View.GONE);
            }
        } else {
            // Opening the panel takes focus off the input field, and closing gives it back.
            boolean opening = !triggerView.isActivated();
            if (opening) {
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
            panelView.setVisibility(opening ? View.VISIBLE : View.GONE);
            triggerView.setActivated(opening);
            // Close the previously opened panel when another trigger was used
            if (!Intrinsics.areEqual(conversationInputPanelFragment.toggleView, triggerView)) {
                // Skipped when the same trigger is tapped again, because its own panel was already
                // set just above.
                View previousToggle = conversationInputPanelFragment.toggleView;
                if (previousToggle != null) {
                    previousToggle.setActivated(false);
                }
                View previousPanel = conversationInputPanelFragment.panelView;
                if (previousPanel != null) {
                    previousPanel.setVisibility(View.GONE);
                }
            }
        }
        // Recorded after the old toggle was closed, so the next tap on another trigger closes this
        // one.
        conversationInputPanelFragment.toggleView = triggerView;
        conversationInputPanelFragment.panelView = panelView;
        if (isInputPanelShown != conversationInputPanelFragment.isInputPanelShown()) {
            conversationInputPanelFragment.getMsgListSharedViewModel().dispatch(InputFocusChangedAction.INSTANCE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
