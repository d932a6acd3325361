/*
 * Handles the filter dialog's cancel click. It calls applyHeatConfig on the owning
 * DateFilterDialog and then dismisses that dialog's inner Dialog, or throws an
 * uninitialized-property error if that Dialog was never set.
 */
package app.zpm.heat.ui;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class CancelClickListener implements View.OnClickListener {

    public final DateFilterDialog filterDialog;

    public CancelClickListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        // This runs before the dismiss, and no OnConfirmListener call is made on this path.
        dateFilterDialog.applyHeatConfig();
        Dialog dialog = dateFilterDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dialog");
        throw null;
    }
}
