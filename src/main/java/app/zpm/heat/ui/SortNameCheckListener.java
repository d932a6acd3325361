package app.zpm.heat.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Same hand-made exclusivity as SectionSortCheckListener. Checking this button stores "sortName"
 * as sectionType and clears the section and sort buttons.
 */
public final class SortNameCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DateFilterDialog this$0;

    public SortNameCheckListener(DateFilterDialog dateFilterDialog) {
        this.this$0 = dateFilterDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DateFilterDialog dateFilterDialog = this.this$0;
        m.k.b.h_2.g(dateFilterDialog, "this$0");
        // Unchecking is ignored, so the cleared buttons do not re-enter.
        if (z) {
            dateFilterDialog.sectionType = "sortName";
            RadioButton radioButton = dateFilterDialog.sectionRadioButton;
            if (radioButton == null) {
                m.k.b.h_2.p("sectionRadioButton");
                throw null;
            }
            radioButton.setChecked(false);
            RadioButton radioButton2 = dateFilterDialog.sortRadioButton;
            if (radioButton2 == null) {
                m.k.b.h_2.p("sortRadioButton");
                throw null;
            }
            radioButton2.setChecked(false);
        }
    }
}
