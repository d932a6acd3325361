package im.chat.input.listener;

import android.view.ViewTreeObserver;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel.MsgInputPanelFragment;
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentMsgInputPanelBinding;

public final class InsetsFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final MsgInputPanelFragment fragment;
    public final OnApplyWindowInsetsListener insetsListener;

    public InsetsFocusListener(final MsgInputPanelFragment fragment, final OnApplyWindowInsetsListener insetsListener) {
        this.fragment = fragment;
        this.insetsListener = insetsListener;
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        ImUikitFragmentMsgInputPanelBinding binding = fragment.viewBinding;
        // Insets are only listened for while the window has focus
        if (hasFocus) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.inputPanelContainer, insetsListener);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(binding.inputPanelContainer, null);
        }
    }
}
