/*
 * Reacts to window-inset changes on the conversation input panel, but only while its text field
 * has focus. When the soft keyboard is visible, it saves the keyboard height and closes whichever
 * toggle and panel the fragment last recorded. It then shows or hides a spacer view to match the
 * keyboard. It compares the fragment's panel-shown state before and after these changes, and
 * dispatches an input-focus-changed action to the shared message-list view model only when that
 * state flipped. The fragment's viewBinding must already be set when insets arrive, or the access
 * throws.
 */
package chat.message.storage;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationInputPanelBinding;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardInsetsListener implements OnApplyWindowInsetsListener {
    public final ConversationInputPanelFragment fragment;
    /**
     * Key under which the keyboard height is saved; it is passed through unchanged to
     * saveKeyboardHeight.
     */
    public final String keyboardHeightKey;

    public KeyboardInsetsListener(ConversationInputPanelFragment conversationInputPanelFragment, String keyboardHeightKey) {
        this.fragment = conversationInputPanelFragment;
        this.keyboardHeightKey = keyboardHeightKey;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ConversationInputPanelFragment conversationInputPanelFragment = this.fragment;
        String keyboardHeightKey = this.keyboardHeightKey;
        Intrinsics.checkNotNullParameter(conversationInputPanelFragment, "this$0");
        Intrinsics.checkNotNullParameter(keyboardHeightKey, "$KEY_KEYBOARD_HEIGHT");
        ImUikitFragmentConversationInputPanelBinding binding = conversationInputPanelFragment.viewBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
        // Insets that arrive while the text field is unfocused are ignored entirely, so neither
        // the spacer nor the recorded panel state changes.
        if (binding.textMsgInput.isFocused()) {
            // Captured before any view is touched, so that the check at the end can tell whether
            // this call flipped the shown state.
            boolean isInputPanelShown = conversationInputPanelFragment.isInputPanelShown();
            boolean isVisible = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime());
            Insets imeInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime());
            int imeBottom = imeInsets.bottom;
            Insets navigationBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
            int navigationBarBottom = navigationBarInsets.bottom;
            if (isVisible) {
                // The keyboard is shown: store its height and close any open panel
                conversationInputPanelFragment.saveKeyboardHeight(keyboardHeightKey, imeBottom, navigationBarBottom);
                View previousToggle = conversationInputPanelFragment.toggleView;
                if (previousToggle != null) {
                    previousToggle.setActivated(false);
                }
                View previousPanel = conversationInputPanelFragment.panelView;
                if (previousPanel != null) {
                    previousPanel.setVisibility(View.GONE);
                }
            }
            ImUikitFragmentConversationInputPanelBinding binding2 = conversationInputPanelFragment.viewBinding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            View keyboardInsets = binding2.keyboardInputInsets;
            Intrinsics.checkNotNullExpressionValue(keyboardInsets, "viewBinding.keyboardInputInsets");
            // The spacer follows the keyboard both ways, so it is hidden again when the keyboard
            // closes even though no panel is reopened here.
            keyboardInsets.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isInputPanelShown != conversationInputPanelFragment.isInputPanelShown()) {
                conversationInputPanelFragment.getMsgListSharedViewModel().dispatch(InputFocusChangedAction.INSTANCE);
            }
        }
        // The insets are returned as received rather than consumed.
        return windowInsetsCompat;
    }
}
