package app.zpm.heat.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import kotlin.jvm.functions.Function1;

/**
 * Turns the picker's year, month and day into a Calendar for the callback.
 */
public final class DatePickerCallbackListener implements DatePickerDialog.OnDateSetListener {

    public final Function1 callback;

    public DatePickerCallbackListener(Function1 onDateSet) {
        this.callback = onDateSet;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Function1 onDateSet = this.callback;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onDateSet, "$onDateSet");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(datePicker, "<anonymous parameter 0>");
        Calendar selectedDate = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so month passes straight through: 5 March
        // gives set(y, 2, 5). Hour and minute keep the current time.
        selectedDate.set(year, month, dayOfMonth);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectedDate, "selectedDate");
        onDateSet.invoke(selectedDate);
    }
}
