/*
 * Window-insets listener that keeps the create-consultation root view clear of the bottom system
 * UI by rewriting only its bottom padding. Left, top and right padding are read back and reapplied
 * unchanged.
 */
package app.consultation.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.welbelix.supermancall.features.im_faq.create_consultation.CreateConsultationFragment;

public final class CreateConsultationInsetsListener implements androidx.core.view.OnApplyWindowInsetsListener {
    public final CreateConsultationFragment fragment;

    public CreateConsultationInsetsListener(CreateConsultationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(
        View view,
        androidx.core.view.WindowInsetsCompat insets
    ) {
        // pad the root above the keyboard when it is shown, otherwise above the navigation bar
        if (!insets.isVisible(WindowInsetsCompat.Type.ime())) {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            int bottom = navBarInsets.bottom;
            View layout = fragment.binding.getRoot();
            int paddingLeft = layout.getPaddingLeft();
            int paddingTop = layout.getPaddingTop();
            int paddingRight = layout.getPaddingRight();
            // For example, a navigation bar inset of 48 px sets the bottom padding to 48,
            // replacing any earlier value.
            layout.setPadding(paddingLeft, paddingTop, paddingRight, bottom);
        } else {
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            int bottom = imeInsets.bottom;
            View layout = fragment.binding.getRoot();
            int paddingLeft = layout.getPaddingLeft();
            int paddingTop = layout.getPaddingTop();
            int paddingRight = layout.getPaddingRight();
            // This is the same step with the keyboard inset, e.g. 900 px while the keyboard is
            // open.
            layout.setPadding(paddingLeft, paddingTop, paddingRight, bottom);
        }
        // The insets are returned as received, not consumed, so views further down still get them.
        return insets;
    }
}
