/*
 * Opens the date filter dialog from the kit view. It creates the DateFilterDialog on first use and
 * keeps it in the kit view's dialog field. Then, on every click, it reattaches the kit view's
 * dialogResultListener, reloads the default heat config for the current activity and shows the
 * inner Dialog.
 */
package app.zpm.heat.ui;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zzkit.tool.zz.base.zpmheat.ZPMHeatKitView;

public final class ShowDialogClickListener implements View.OnClickListener {

    public final ZPMHeatKitView kitView;

    public ShowDialogClickListener(ZPMHeatKitView zPMHeatKitView) {
        this.kitView = zPMHeatKitView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ZPMHeatKitView zPMHeatKitView = this.kitView;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zPMHeatKitView, "this$0");
        // Only the first click creates the dialog, so later clicks keep using the activity that
        // was current at that time.
        if (zPMHeatKitView.dialog == null) {
            zPMHeatKitView.dialog = new DateFilterDialog(zPMHeatKitView.currentActivity());
        }
        DateFilterDialog dateFilterDialog = zPMHeatKitView.dialog;
        if (dateFilterDialog != null) {
            DateFilterDialog.OnConfirmListener dialogListener = zPMHeatKitView.dialogResultListener;
            // checkNotNullParameter throws if dialogResultListener is null, so the kit view must
            // have it set before the first click.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogListener, "dialogListener");
            dateFilterDialog.listener = dialogListener;
        }
        DateFilterDialog dateFilterDialog2 = zPMHeatKitView.dialog;
        if (dateFilterDialog2 != null) {
            dateFilterDialog2.setHeatConfig(HeatConfigHelper.getDefaultHeatConfig(zPMHeatKitView.currentActivity()));
        }
        DateFilterDialog dateFilterDialog3 = zPMHeatKitView.dialog;
        if (dateFilterDialog3 != null) {
            Dialog dialog = dateFilterDialog3.dialog;
            if (dialog == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dialog");
                throw null;
            }
            dialog.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
