package app.tab.model;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pads a view by the system bar insets, leaving the top edge unpadded.
 */
public final class SystemBarsPaddingListener implements OnApplyWindowInsetsListener {

    public static final SystemBarsPaddingListener INSTANCE = new SystemBarsPaddingListener();

    /**
     * Applies the left, right and bottom system bar insets as padding.
     *
     * @param v      The view to apply the insets to
     * @param insets The insets to apply
     * @return The insets supplied, unchanged
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(
            View v,
            WindowInsetsCompat insets
    ) {
        Intrinsics.checkNotNullParameter(v, "view");
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBarInsets, "insets.getInsets(WindowI…Compat.Type.systemBars())");
        // Top padding is forced to 0, replacing any top padding from layout, and each call
        // overwrites rather than adds. Example: left 0, right 0, bottom 48 gives padding (0, 0, 0,
        // 48).
        v.setPadding(systemBarInsets.left, 0, systemBarInsets.right, systemBarInsets.bottom);
        // Returned unconsumed so child views still receive the same insets.
        return insets;
    }

}
