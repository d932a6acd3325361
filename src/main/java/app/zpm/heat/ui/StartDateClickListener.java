/*
 * Opens a date picker for the dialog's start date when its field is clicked, giving showDatePicker
 * the dialog's startDate and a callback object built around the same dialog.
 */
package app.zpm.heat.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zzkit.tool.zz.base.zpmheat.BottomSheetDialog$setupDatePickers$1$1;

public final class StartDateClickListener implements View.OnClickListener {

    public final DateFilterDialog filterDialog;

    public StartDateClickListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        // EndDateClickListener mirrors this call with endDate and its own callback class, and the
        // picked date is handled by the callback, not here.
        dateFilterDialog.showDatePicker(dateFilterDialog.startDate, new BottomSheetDialog$setupDatePickers$1$1(dateFilterDialog));
        NBSActionInstrumentation.onClickEventExit();
    }
}
