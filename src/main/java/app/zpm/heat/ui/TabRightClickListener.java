/*
 * Switches the dialog's two tabs to the right one. tv1 becomes white text on blue, tv2 becomes
 * black text on white, and the dialog's isReady flag is set to true. TabLeftClickListener mirrors
 * this by reversing the colours and clearing the flag, and ConfirmClickListener reads isReady when
 * sending the result.
 */
package app.zpm.heat.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class TabRightClickListener implements View.OnClickListener {

    public final DateFilterDialog filterDialog;

    public TabRightClickListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        TextView textView = dateFilterDialog.tv1;
        // A null tv1 throws before anything changes. A null tv2 throws after tv1 has been
        // recoloured, leaving isReady as it was.
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
            TextView textView2 = dateFilterDialog.tv1;
            if (textView2 != null) {
                textView2.setBackgroundColor(Color.BLUE);
                TextView textView3 = dateFilterDialog.tv2;
                if (textView3 != null) {
                    textView3.setTextColor(Color.BLACK);
                    TextView textView4 = dateFilterDialog.tv2;
                    if (textView4 != null) {
                        textView4.setBackgroundColor(Color.WHITE);
                        // This is reached only when both views exist, so the flag and the colours
                        // stay in step on a normal click.
                        dateFilterDialog.isReady = true;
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
