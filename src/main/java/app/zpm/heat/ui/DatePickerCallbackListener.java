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

    public DatePickerCallbackListener(Function1 function1) {
        this.callback = function1;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Function1 function1 = this.callback;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function1, "$onDateSet");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(datePicker, "<anonymous parameter 0>");
        Calendar instance = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so i2 passes straight through: 5 March
        // gives set(y, 2, 5). Hour and minute keep the current time.
        instance.set(i, i2, i3);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "selectedDate");
        function1.invoke(instance);
    }
}
