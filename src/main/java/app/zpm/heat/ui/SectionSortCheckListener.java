/*
 * Keeps three radio buttons in a DateFilterDialog mutually exclusive when the section option is
 * checked. It sets the dialog's sectionType to "sectionId" and unchecks sortRadioButton and
 * sortNameRadioButton.
 */
package app.zpm.heat.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public final class SectionSortCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DateFilterDialog filterDialog;

    public SectionSortCheckListener(DateFilterDialog dateFilterDialog) {
        this.filterDialog = dateFilterDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DateFilterDialog dateFilterDialog = this.filterDialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFilterDialog, "this$0");
        // Unchecks arrive with isChecked false and are ignored, so clearing the sibling buttons cannot
        // loop back here.
        if (isChecked) {
            // This string is what ConfirmClickListener later passes to OnConfirmListener as
            // sectionType.
            dateFilterDialog.sectionType = "sectionId";
            RadioButton radioButton = dateFilterDialog.sortRadioButton;
            // If either sibling button is null, an error is thrown before the other sibling is
            // cleared, so sectionType can already have changed while a button stays checked.
            if (radioButton == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sortRadioButton");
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
