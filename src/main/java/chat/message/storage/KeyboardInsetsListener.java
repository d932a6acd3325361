package chat.message.storage;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationInputPanelBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reacts to keyboard insets on the panel root. The insets are returned unconsumed, so child views
 * still receive them.
 */
public final class KeyboardInsetsListener implements OnApplyWindowInsetsListener {
    public final ConversationInputPanelFragment fragment;
    public final String keyboardHeightKey;

    public KeyboardInsetsListener(ConversationInputPanelFragment conversationInputPanelFragment, String str) {
        this.fragment = conversationInputPanelFragment;
        this.keyboardHeightKey = str;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ConversationInputPanelFragment conversationInputPanelFragment = this.fragment;
        String str = this.keyboardHeightKey;
        ConversationInputPanelFragment.Companion companion = ConversationInputPanelFragment.Companion;
        Intrinsics.checkNotNullParameter(conversationInputPanelFragment, "this$0");
        Intrinsics.checkNotNullParameter(str, "$KEY_KEYBOARD_HEIGHT");
        ImUikitFragmentConversationInputPanelBinding binding = conversationInputPanelFragment.viewBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
        // While the input field is unfocused, every inset pass is ignored.
        if (binding.textMsgInput.isFocused()) {
            // Taken before any change so the comparison at the end sees only what this pass
            // altered.
            boolean isInputPanelShown = conversationInputPanelFragment.isInputPanelShown();
            boolean z = false;
            boolean isVisible = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime());
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime());
            // Bottom keyboard and navigation-bar insets, in pixels, are passed on together with
            // the key.
            int i = insets.bottom;
            Insets insets2 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
            int i2 = insets2.bottom;
            if (isVisible) {
                // The keyboard is shown: store its height and close any open panel
                conversationInputPanelFragment.saveKeyboardHeight(str, i, i2);
                View view2 = conversationInputPanelFragment.toggleView;
                if (view2 != null) {
                    view2.setActivated(false);
                }
                View view3 = conversationInputPanelFragment.panelView;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
            }
            ImUikitFragmentConversationInputPanelBinding binding2 = conversationInputPanelFragment.viewBinding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            View view4 = binding2.keyboardInputInsets;
            Intrinsics.checkNotNullExpressionValue(view4, "viewBinding.keyboardInputInsets");
            if (isVisible) {
                z = true;
            }
            // The placeholder below the input is visible only while the keyboard is visible, and
            // it hides as soon as the keyboard closes.
            view4.setVisibility(z ? 0 : 8);
            // Dispatch only when the shown state flipped, so repeated inset passes with no change
            // send nothing.
            if (isInputPanelShown != conversationInputPanelFragment.isInputPanelShown()) {
                conversationInputPanelFragment.getMsgListSharedViewModel().dispatch(InputFocusChangedAction.INSTANCE);
            }
        }
        return windowInsetsCompat;
    }
}
