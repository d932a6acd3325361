/*
 * Switches the dialog's two tabs to the left one. tv1 becomes black text on white, tv2 becomes
 * white text on blue, and the dialog's isReady flag is cleared. TabRightClickListener applies the
 * reverse colours and sets the flag, and ConfirmClickListener passes the flag on to
 * OnConfirmListener.
 */
package app.zpm.heat.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class TabLeftClickListener implements View.OnClickListener {

    public final DateFilterDialog filterDialog;

    public TabLeftClickListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        TextView textView = dateFilterDialog.tv1;
        // Each text view is null-checked before each use, and a null tv1 or tv2 throws an
        // uninitialized-property error. Because the checks run in order, a null tv2 leaves tv1
        // already recoloured with isReady unchanged.
        if (textView != null) {
            textView.setTextColor(Color.BLACK);
            TextView textView2 = dateFilterDialog.tv1;
            if (textView2 != null) {
                textView2.setBackgroundColor(Color.WHITE);
                TextView textView3 = dateFilterDialog.tv2;
                if (textView3 != null) {
                    textView3.setTextColor(Color.WHITE);
                    TextView textView4 = dateFilterDialog.tv2;
                    if (textView4 != null) {
                        textView4.setBackgroundColor(Color.BLUE);
                        // isReady is set only after all four colour changes succeed, so on a
                        // normal click the flag and the colours change together.
                        dateFilterDialog.isReady = false;
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tv2");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tv2");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tv1");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tv1");
        throw null;
    }
}
