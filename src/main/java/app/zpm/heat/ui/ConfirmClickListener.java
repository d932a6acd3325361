/*
 * Collects the filter choices held by a DateFilterDialog, hands them to its OnConfirmListener and
 * then dismisses the dialog. Both dates are formatted with the dialog's own dateFormat from its
 * start and end calendars. The first two spinners contribute their selected positions as a list,
 * and the last two contribute their selected items as strings. If any spinner or the inner Dialog
 * is null, an uninitialized-property error is thrown instead of sending partial data.
 */
package app.zpm.heat.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ConfirmClickListener implements View.OnClickListener {

    public final DateFilterDialog filterDialog;

    public ConfirmClickListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        // With no listener set, the choices are dropped, but the dialog is still dismissed below.
        DateFilterDialog.OnConfirmListener listener = dateFilterDialog.listener;
        if (listener != null) {
            String sectionType = dateFilterDialog.sectionType;
            String startDate = dateFilterDialog.dateFormat.format(dateFilterDialog.startDateCalendar.getTime());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(startDate, "dateFormat.format(startDate.time)");
            String endDate = dateFilterDialog.dateFormat.format(dateFilterDialog.endDateCalendar.getTime());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(endDate, "dateFormat.format(endDate.time)");
            boolean isReady = dateFilterDialog.isReady;
            // Holds the positions of spinner1 and spinner2 in that order. A spinner with nothing
            // selected reports -1, Spinner's INVALID_POSITION.
            Integer[] positions = new Integer[2];
            Spinner spinner1 = dateFilterDialog.spinner1;
            if (spinner1 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("spinner1");
                throw null;
            }
            positions[0] = spinner1.getSelectedItemPosition();
            Spinner spinner2 = dateFilterDialog.spinner2;
            if (spinner2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("spinner2");
                throw null;
            }
            positions[1] = spinner2.getSelectedItemPosition();
            // Wraps the two positions in a mutable list, so picking the third entry of spinner1
            // and the first of spinner2 gives the listener [2, 0].
            List list = CollectionsKt.mutableListOf(positions);
            Spinner spinner3 = dateFilterDialog.spinner3;
            if (spinner3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("spinner3");
                throw null;
            }
            // getSelectedItem() returns null while the version list has not arrived; the versions
            // are then passed on as null.
            String selected3 = (String) spinner3.getSelectedItem();
            Spinner spinner4 = dateFilterDialog.spinner4;
            if (spinner4 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("spinner4");
                throw null;
            }
            // The argument order is start, end, sectionType, isReady, positions, then the spinner3
            // and spinner4 items. The item casts throw ClassCastException if an adapter holds
            // items that are not Strings.
            listener.onConfirm(startDate, endDate, sectionType, isReady, list, selected3, (String) spinner4.getSelectedItem());
        }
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
