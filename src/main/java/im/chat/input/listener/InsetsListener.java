package im.chat.input.listener;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentMsgInputPanelBinding;

import im.chat.page.UploadStateCompleted;


public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final String keyboardHeightKey;
    public final MsgInputPanelFragment fragment;

    public InsetsListener(final MsgInputPanelFragment fragment, final String keyboardHeightKey) {
        this.fragment = fragment;
        this.keyboardHeightKey = keyboardHeightKey;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {
        boolean wasShown = fragment.isBottomPanelShown();
        boolean imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
        int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        int navigationBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        if (imeVisible) {
            fragment.saveKeyboardHeight(keyboardHeightKey, imeBottom, navigationBarBottom);
            // The keyboard replaces any panel that is currently open
            View activeTrigger = fragment.activeTriggerView;
            if (activeTrigger != null) {
                activeTrigger.setActivated(false);
            }
            View activePanel = fragment.activePanelView;
            if (activePanel != null) {
                activePanel.setVisibility(View.GONE);
            }
        }
        ImUikitFragmentMsgInputPanelBinding binding = fragment.viewBinding;
        binding.keyboardInputInsets.setVisibility(imeVisible ? View.VISIBLE : View.GONE);
        if (wasShown != fragment.isBottomPanelShown()) {
            fragment.getChatSharedViewModel().dispatch(UploadStateCompleted.INSTANCE);
        }
        return insets;
    }
}
