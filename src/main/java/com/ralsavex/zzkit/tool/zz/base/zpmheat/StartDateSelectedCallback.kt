/*
 * Stores the date the user picked as the dialog's start date, then refreshes the dialog's
 * displayed date texts.
 */
package com.ralsavex.zzkit.tool.zz.base.zpmheat

import app.zpm.heat.ui.DateFilterDialog
import java.util.Calendar

class StartDateSelectedCallback(
    private val dateFilterDialog: DateFilterDialog,
) : (Calendar) -> Unit {
    override fun invoke(selectedDate: Calendar) {
        dateFilterDialog.startDateCalendar = selectedDate
        dateFilterDialog.updateDateTexts()
    }

}
