/*
 * Attaches the given insets listener to the input panel's root view while the window has focus,
 * and removes it when focus is lost. As a result, that insets callback runs only while the window
 * is focused. Each focus gain installs the same listener again, replacing whatever listener the
 * root had.
 */
package chat.message.storage;

import android.view.ViewTreeObserver;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationInputPanelBinding;

import kotlin.jvm.internal.Intrinsics;

public final class WindowFocusInsetsListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final ConversationInputPanelFragment fragment;
    public final OnApplyWindowInsetsListener insetsListener;

    public WindowFocusInsetsListener(ConversationInputPanelFragment conversationInputPanelFragment, OnApplyWindowInsetsListener onApplyWindowInsetsListener) {
        this.fragment = conversationInputPanelFragment;
        this.insetsListener = onApplyWindowInsetsListener;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        ConversationInputPanelFragment conversationInputPanelFragment = this.fragment;
        OnApplyWindowInsetsListener onApplyWindowInsetsListener = this.insetsListener;
        Intrinsics.checkNotNullParameter(conversationInputPanelFragment, "this$0");
        Intrinsics.checkNotNullParameter(onApplyWindowInsetsListener, "$onApplyWindowInsetsListener");
        // Both branches read viewBinding, so the binding must exist before this listener is
        // registered, or either branch throws.
        if (hasFocus) {
            ImUikitFragmentConversationInputPanelBinding binding = conversationInputPanelFragment.viewBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), onApplyWindowInsetsListener);
        } else {
            ImUikitFragmentConversationInputPanelBinding binding = conversationInputPanelFragment.viewBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            // Passing null clears the root's insets listener, so insets delivered while the window
            // is unfocused are not handled by the stored listener.
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), null);
        }
    }
}
