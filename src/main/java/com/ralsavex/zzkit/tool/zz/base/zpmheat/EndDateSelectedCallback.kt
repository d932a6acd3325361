/*
 * Stores the date the user picked as the dialog's end date, then refreshes the dialog's displayed
 * date texts.
 */
package com.ralsavex.zzkit.tool.zz.base.zpmheat

import app.zpm.heat.ui.DateFilterDialog
import java.util.Calendar

class EndDateSelectedCallback(
    private val dateFilterDialog: DateFilterDialog,
) : (Calendar) -> Unit {
    override fun invoke(selectedDate: Calendar) {
        dateFilterDialog.endDateCalendar = selectedDate
        dateFilterDialog.updateDateTexts()
    }

}
