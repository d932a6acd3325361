/*
 * When the sort-name radio button becomes checked, sets the DateFilterDialog's sectionType to
 * "sortName" and unchecks the section and sort-id buttons. Together with the other two check
 * listeners, this keeps only the most recently checked option on. Each listener ignores unchecks,
 * so clearing siblings does not recurse.
 */
package app.zpm.heat.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public final class SortNameCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DateFilterDialog filterDialog;

    public SortNameCheckListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        if (isChecked) {
            // This value reaches OnConfirmListener as sectionType when the confirm button is
            // pressed.
            dateFilterDialog.sectionType = "sortName";
            RadioButton radioButton = dateFilterDialog.sectionRadioButton;
            // A null sibling button throws after sectionType has already changed.
            if (radioButton == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sectionRadioButton");
                throw null;
            }
            radioButton.setChecked(false);
            RadioButton radioButton2 = dateFilterDialog.sortRadioButton;
            if (radioButton2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sortRadioButton");
                throw null;
            }
            radioButton2.setChecked(false);
        }
    }
}
