/*
 * Opens a date picker for the dialog's end date when its field is clicked, passing showDatePicker
 * the dialog's endDate and a callback object built around the same dialog.
 */
package app.zpm.heat.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zzkit.tool.zz.base.zpmheat.BottomSheetDialog$setupDatePickers$2$1;

public final class EndDateClickListener implements View.OnClickListener {

    public final DateFilterDialog filterDialog;

    public EndDateClickListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        // StartDateClickListener mirrors this call with startDate and its own callback class, and
        // the picked date is handled by the callback, not here.
        dateFilterDialog.showDatePicker(dateFilterDialog.endDate, new BottomSheetDialog$setupDatePickers$2$1(dateFilterDialog));
        NBSActionInstrumentation.onClickEventExit();
    }
}
