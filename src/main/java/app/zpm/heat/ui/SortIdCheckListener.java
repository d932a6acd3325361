/*
 * When the sort-id radio button becomes checked, sets the DateFilterDialog's sectionType to
 * "sortId" and unchecks the section and sort-name buttons, so only one of the three stays on.
 * Unchecks are ignored, which stops the cleared buttons' listeners from cascading back into this
 * one.
 */
package app.zpm.heat.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public final class SortIdCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DateFilterDialog filterDialog;

    public SortIdCheckListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        if (isChecked) {
            // "sortId" is the value later sent as sectionType when the dialog is confirmed.
            dateFilterDialog.sectionType = "sortId";
            // A null sectionRadioButton throws before sortNameRadioButton is cleared, with
            // sectionType already changed.
            RadioButton radioButton = dateFilterDialog.sectionRadioButton;
            if (radioButton == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sectionRadioButton");
                throw null;
            }
            radioButton.setChecked(false);
            RadioButton radioButton2 = dateFilterDialog.sortNameRadioButton;
            if (radioButton2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sortNameRadioButton");
                throw null;
            }
            radioButton2.setChecked(false);
        }
    }
}
