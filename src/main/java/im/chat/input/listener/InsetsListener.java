package im.chat.input.listener;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment;
import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment$setBottomInsets$onApplyWindowInsetsListener$1$1$1;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentMsgInputPanelBinding;

import im.chat.page.UploadStateCompleted;

import j.a.a0.i.b;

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
            b.e1(LifecycleOwnerKt.getLifecycleScope(fragment), null, null,
                    new MsgInputPanelFragment$setBottomInsets$onApplyWindowInsetsListener$1$1$1(fragment, keyboardHeightKey,
                            imeBottom, navigationBarBottom, null), 3, null);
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
            fragment.getChatViewModel().dispatch(UploadStateCompleted.INSTANCE);
        }
        return insets;
    }
}
