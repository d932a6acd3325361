/*
 * Handles a button press on the warning dialog. It prints the stack trace of the throwable held in
 * DialogData and then finishes the container activity.
 */
package app.warning.dialog;

import android.content.DialogInterface;

import com.ralsavex.module.warningdialog.DialogContainerActivity;
import com.ralsavex.module.warningdialog.DialogData;

import kotlin.jvm.internal.Intrinsics;

public final class WarningDialogClickListener implements DialogInterface.OnClickListener {
    public final DialogContainerActivity activity;
    public final DialogData data;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Throwable throwable = this.data.getThrowable();
        if (throwable != null) {
            throwable.printStackTrace();
            this.activity.finish();
            return;
        }
        // If the data holds no throwable, the click ends here with a NullPointerException and the
        // activity is not finished.
        Intrinsics.throwNpe();
        throw null;
    }

    public WarningDialogClickListener(DialogContainerActivity activity, DialogData data) {
        this.activity = activity;
        this.data = data;
    }
}
